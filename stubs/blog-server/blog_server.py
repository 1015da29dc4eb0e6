#!/usr/bin/env python3
"""Stands in for the blog server that BlogActivity fetches its posts from (the app's string
resource blog_url, http://127.0.0.1:8317/posts).

GET /posts        a JSON array with one {"title", "content" (HTML), "image"} object per file in
                  posts/ (in file-name order); "image" names a file in images/ and is sent as
                  its URL on this server
GET /images/NAME  that image

Run: python3 stubs/blog-server/blog_server.py [port]    (loopback only, port 8317 by default)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path == '/posts':
            posts = []
            folder = os.path.join(HERE, 'posts')
            for name in sorted(os.listdir(folder)):
                with open(os.path.join(folder, name), encoding='utf-8') as f:
                    post = json.load(f)
                post['image'] = 'http://%s/images/%s' % (self.headers['Host'], post['image'])
                posts.append(post)
            self.reply(200, 'application/json', json.dumps(posts).encode('utf-8'))
            return
        image = os.path.join(HERE, 'images', os.path.basename(self.path))
        if self.path.startswith('/images/') and os.path.isfile(image):
            with open(image, 'rb') as f:
                self.reply(200, 'image/png', f.read())
        else:
            self.reply(404, 'text/plain', b'not found')

    def reply(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8317
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('blog server on http://127.0.0.1:%d/posts' % port, flush=True)
    server.serve_forever()
