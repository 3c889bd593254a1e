#!/usr/bin/env python3
"""Stand-in for the school's server (the PHP pages under https://app.duties.example/), which can't
be had here. Python 3, standard library only.

Usage: server.py [data.json] -- listens on a free port of 127.0.0.1 and prints that port.
POST pages take form fields and answer JSON arrays:
  getclasses.php     user_ID  -> the user's class rows
  getduties.php      class_ID -> the class's duty rows, each link absolute
  getofficehours.php class_ID -> the class's office hours (day, time)
  senduties.php      user_ID, class_ID, date, image (base64 JPEG) -> keeps the duty, answers its row
GET of a duty's link serves its picture. Starting data comes from the JSON file (stubs/data.json by
default); duties added while running are kept in memory only.
"""
import base64
import json
import os
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "data.json")) as f:
    data = json.load(f)
pictures = {duty["link"]: base64.b64decode(data["picture"]) for duty in data["duties"]}


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = dict(urllib.parse.parse_qsl(self.rfile.read(length).decode()))
        base = "http://%s/" % self.headers["Host"]
        page = self.path.strip("/")
        if page == "getclasses.php":
            rows = [row for row in data["classes"] if row["userId"] == form.get("user_ID")]
        elif page == "getduties.php":
            rows = [dict(row, link=base + row["link"])
                    for row in data["duties"] if row["class_ID"] == form.get("class_ID")]
        elif page == "getofficehours.php":
            rows = [row for row in data["officehours"] if row["class_ID"] == form.get("class_ID")]
        elif page == "senduties.php":
            duty_ID = str(max([int(duty["duty_ID"]) for duty in data["duties"]] + [0]) + 1)
            link = "pictures/%s.jpg" % duty_ID
            pictures[link] = base64.b64decode(form["image"])
            class_name = next((row["class_name"] for row in data["classes"]
                               if row["class_ID"] == form["class_ID"]), "")
            duty = {"duty_ID": duty_ID, "user_ID": form["user_ID"], "class_ID": form["class_ID"],
                    "class_name": class_name, "date": form["date"], "link": link}
            data["duties"].append(duty)
            rows = [dict(duty, link=base + link)]
        else:
            return self.answer(404, "text/plain", b"no such page")
        self.answer(200, "application/json", json.dumps(rows).encode())

    def do_GET(self):
        picture = pictures.get(urllib.parse.unquote(self.path.lstrip("/")))
        if picture is None:
            return self.answer(404, "text/plain", b"no such picture")
        self.answer(200, "image/jpeg" if picture.startswith(b"\xff\xd8") else "image/png", picture)

    def log_message(self, format, *args):
        sys.stderr.write("server: %s\n" % (format % args))


server = ThreadingHTTPServer(("127.0.0.1", 0), Handler)
print(server.server_port, flush=True)
server.serve_forever()
