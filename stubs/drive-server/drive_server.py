#!/usr/bin/env python3
"""Stands in for Google Drive (the Drive v3 REST API at www.googleapis.com), which can't be had here.

Answers the few calls DriveTask makes, keeping the files in a folder (<dir>/<id> holds a file's
bytes, <dir>/<id>.json its metadata):
  GET    /drive/v3/files?q=...&fields=...            files.list ('X' in parents, field = value, and)
  POST   /drive/v3/files                              files.create, metadata only (a folder)
  POST   /upload/drive/v3/files?uploadType=resumable  files.create with media (then PUT the bytes),
         ...uploadType=multipart | media              or in one request
  GET    /drive/v3/files/<id>[?alt=media]             files.get (metadata, or the bytes)
  DELETE /drive/v3/files/<id>                         files.delete
Sign-in is not checked: the OAuth token is the device's business (a stand-in on the app side).
Run: python3 stubs/drive-server/drive_server.py --port 8931 --dir target/drive-files
"""
import argparse
import datetime
import email.parser
import gzip
import json
import os
import re
import threading
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

STORE = "."
PENDING = {}  # resumable upload id -> (metadata, fields)
LOCK = threading.Lock()


def now():
    return datetime.datetime.now(datetime.timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"


def load(fid):
    path = os.path.join(STORE, fid + ".json")
    if not re.fullmatch(r"[\w-]+", fid) or not os.path.exists(path):
        return None
    with open(path) as f:
        return json.load(f)


def save(meta, data):
    meta = dict(meta)
    meta.update(kind="drive#file", id=uuid.uuid4().hex)
    meta.setdefault("name", "Untitled")
    meta.setdefault("mimeType", "application/octet-stream")
    meta.setdefault("parents", [])
    meta.setdefault("createdTime", now())
    meta["modifiedTime"] = now()
    meta["trashed"] = False
    with LOCK:
        with open(os.path.join(STORE, meta["id"]), "wb") as f:
            f.write(data)
        with open(os.path.join(STORE, meta["id"] + ".json"), "w") as f:
            json.dump(meta, f)
    return meta


def matches(meta, q):
    """q: clauses joined by 'and': 'X' in parents | field = value | field != value."""
    for clause in re.split(r"\s+and\s+", q.strip()) if q else []:
        m = re.fullmatch(r"'(.*)'\s+in\s+parents", clause.strip())
        if m:
            if m.group(1) not in meta.get("parents", []):
                return False
            continue
        m = re.fullmatch(r"(\w+)\s*(!=|=)\s*(['\"]?)(.*)\3", clause.strip())
        if not m:
            raise ValueError("unsupported query: " + clause)
        value = meta.get(m.group(1), "")
        value = str(value).lower() if isinstance(value, bool) else str(value)
        if (value == m.group(4)) != (m.group(2) == "="):
            return False
    return True


def pick(meta, fields):
    """Keeps the keys named in fields ('id,name' or the inner list of 'files(...)', also after 'nextPageToken,')."""
    if not fields:
        return {k: meta[k] for k in ("kind", "id", "name", "mimeType")}
    inner = re.search(r"files\((.*)\)", fields)
    keys = (inner.group(1) if inner else fields).split(",")
    return {k.strip(): meta[k.strip()] for k in keys if k.strip() in meta}


class Handler(BaseHTTPRequestHandler):
    def body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            data = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                data += self.rfile.read(size)
                self.rfile.readline()
                if size == 0:
                    break
        else:
            data = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        return gzip.decompress(data) if self.headers.get("Content-Encoding") == "gzip" else data

    def send(self, code, obj=None, data=None, ctype="application/json; charset=UTF-8", headers=()):
        if obj is not None:
            data = json.dumps(obj).encode()
        self.send_response(code)
        for k, v in headers:
            self.send_header(k, v)
        if data is not None:
            self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data or b"")))
        self.end_headers()
        if data:
            self.wfile.write(data)

    def error(self, code, message):
        self.send(code, {"error": {"code": code, "message": message}})

    def route(self):
        url = urlsplit(self.path)
        args = {k: v[0] for k, v in parse_qs(url.query).items()}
        m = re.fullmatch(r"/drive/v3/files/([^/]+)", url.path)
        return url.path, args, (load(m.group(1)) if m else None), m

    def do_GET(self):
        path, args, meta, m = self.route()
        if path == "/drive/v3/files":
            try:
                found = [load(n[:-5]) for n in sorted(os.listdir(STORE)) if n.endswith(".json")]
                found = [f for f in found if matches(f, args.get("q"))]
            except ValueError as e:
                return self.error(400, str(e))
            fields = args.get("fields", "")
            return self.send(200, {"kind": "drive#fileList", "incompleteSearch": False,
                                   "files": [pick(f, fields) for f in found]})
        if meta is None:
            return self.error(404, "File not found")
        if args.get("alt") == "media":
            with open(os.path.join(STORE, meta["id"]), "rb") as f:
                return self.send(200, data=f.read(), ctype=meta["mimeType"])
        self.send(200, pick(meta, args.get("fields")))

    def do_POST(self):
        url = urlsplit(self.path)
        args = {k: v[0] for k, v in parse_qs(url.query).items()}
        data = self.body()
        kind = args.get("uploadType")
        if url.path == "/drive/v3/files":
            meta = save(json.loads(data or b"{}"), b"")
        elif url.path == "/upload/drive/v3/files" and kind == "resumable":
            upload_id = uuid.uuid4().hex
            PENDING[upload_id] = (json.loads(data or b"{}"), args.get("fields"))
            location = "http://%s/upload/drive/v3/files?uploadType=resumable&upload_id=%s" % (
                self.headers.get("Host"), upload_id)
            return self.send(200, data=b"", headers=[("Location", location)])
        elif url.path == "/upload/drive/v3/files" and kind == "multipart":
            message = email.parser.BytesParser().parsebytes(
                b"Content-Type: " + self.headers.get("Content-Type").encode() + b"\r\n\r\n" + data)
            parts = message.get_payload()
            meta = json.loads(parts[0].get_payload(decode=True))
            meta.setdefault("mimeType", parts[1].get_content_type())
            meta = save(meta, parts[1].get_payload(decode=True))
        elif url.path == "/upload/drive/v3/files" and kind == "media":
            meta = save({"mimeType": self.headers.get("Content-Type")}, data)
        else:
            return self.error(400, "unsupported request")
        self.send(200, pick(meta, args.get("fields")))

    def do_PUT(self):
        url = urlsplit(self.path)
        args = {k: v[0] for k, v in parse_qs(url.query).items()}
        meta, fields = PENDING.pop(args.get("upload_id", ""), (None, None))
        if meta is None:
            return self.error(404, "upload session not found")
        self.send(200, pick(save(meta, self.body()), fields))

    def do_DELETE(self):
        path, args, meta, m = self.route()
        if meta is None:
            return self.error(404, "File not found")
        with LOCK:
            os.remove(os.path.join(STORE, meta["id"]))
            os.remove(os.path.join(STORE, meta["id"] + ".json"))
        self.send(204)


def main():
    global STORE
    parser = argparse.ArgumentParser(description="Local stand-in for the Drive v3 API")
    parser.add_argument("--port", type=int, default=8931)
    parser.add_argument("--dir", default="target/drive-files")
    opts = parser.parse_args()
    STORE = opts.dir
    os.makedirs(STORE, exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", opts.port), Handler)
    print("Drive stand-in on http://127.0.0.1:%d/ keeping files in %s" % (opts.port, STORE), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
