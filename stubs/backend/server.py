#!/usr/bin/env python3
"""Stand-in for the app's backend, for tries on this machine: `python3 stubs/backend/server.py PORT`.

POST /AppService/AppDetectionConfig looks the posted shortName up in apps.json beside this file
({"data": {"linkApk": ...}}; an unknown name gets {"data": {}}). Every other path is a file of the
files/ folder: the OTA manifest and bundle under ota/, and an APK.
"""
import http.server
import json
import pathlib
import sys

HERE = pathlib.Path(__file__).resolve().parent


class Handler(http.server.SimpleHTTPRequestHandler):
    def __init__(self, *args, **kwargs):
        super().__init__(*args, directory=str(HERE / "files"), **kwargs)

    def do_POST(self):
        if self.path != "/AppService/AppDetectionConfig":
            self.send_error(404)
            return
        length = int(self.headers.get("Content-Length") or 0)
        short_name = json.loads(self.rfile.read(length) or b"{}").get("shortName")
        apps = json.loads((HERE / "apps.json").read_text())
        reply = json.dumps({"data": apps.get(short_name, {})}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8787
    print(f"backend stand-in on http://127.0.0.1:{port}", flush=True)
    http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
