/* Stand-in for Fast Android Networking's request priority: only the value this app uses. */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
