/* Stand-in for AwesomeDialog's button callback. */
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {

    void exec();
}
