#!/usr/bin/env python3
# Stand-in for the app's servers (forum, search, update check, feedback, statistics, game files).
# The app reaches it only through the JVM proxy settings: plain requests arrive with absolute URIs,
# https arrives as CONNECT host:443 and is answered with TLS under a self-signed certificate that
# the JVM trusts through the truststore this program writes. Answers come from data.json.
# Start: python3 stubs/server/server.py --port N [--data FILE] [--state DIR] [--jvm-opts FILE]
import argparse, hashlib, html, io, json, os, re, secrets, shutil, socketserver, ssl, struct
import signal, subprocess, sys, tempfile, threading, zipfile, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

MAX_BODY = 20 << 20      # largest request body read
MAX_KEPT = 10000         # largest number of entries kept per stored list
TLS_HOSTS = ["update.example", "stats.example", "feedback-api.example", "forum-api.example",
             "forumapi.example", "api.example", "img.example", "dl.example", "stub.local"]
LOCK = threading.Lock()


class Store:
    """Data file plus what clients sent (clicks, stats records, feedback images); saved to --state."""

    def __init__(self, data_path, state_dir):
        with open(data_path, encoding="utf-8") as f:
            self.data = json.load(f)
        self.state_dir = state_dir
        self.zips, self.tokens = {}, {}
        self.stored = {"clicks": [], "stats": [], "feedback_images": []}
        path = os.path.join(state_dir, "stored.json")
        if os.path.exists(path):
            with open(path, encoding="utf-8") as f:
                self.stored.update(json.load(f))

    def add(self, kind, entry):
        with LOCK:
            self.stored[kind] = (self.stored[kind] + [entry])[-MAX_KEPT:]
            self.save()

    def save(self):
        tmp = os.path.join(self.state_dir, "stored.json.tmp")
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(self.stored, f, indent=1)
        os.replace(tmp, os.path.join(self.state_dir, "stored.json"))

    # forum data
    def forum(self, fid):
        return next((f for f in self.data["forums"] if f["fid"] == str(fid)), None)

    def game(self, gid):
        return next((g for g in self.data["games"] if g["game_id"] == str(gid)), None)

    def post(self, pid):
        return next((p for p in self.data["posts"] if p["pid"] == str(pid)), None)

    def relation_game(self, p):
        g = self.game(p.get("game_id", ""))
        if g is None:  # rows of type 1 and 2 still carry an (empty) game object
            g = dict(dict.fromkeys(self.data["games"][0], ""), game_size="0", tags=[])
        r = {k: v for k, v in g.items() if k not in ("tags", "rom_bytes")}
        return dict(r, game_tag_info=[{"id": t} for t in g["tags"]])

    def row(self, p):
        f = self.forum(p["fid"]) or {"name": ""}
        r = {k: p[k] for k in ("display_type", "pid", "fid", "subject", "message", "nickname", "praise", "view")}
        r.update(message=text(p["message"]), fname=f["name"], tags=[{"tag_name": t} for t in p.get("tags", [])],
                 commit=len(p.get("comments", [])), game_state=0, relation_game=self.relation_game(p))
        if "google_play" in p:
            r["goole_play"] = p["google_play"]
        return r

    def img(self, path):
        return path if path.startswith("http") else self.data["img_base"] + path

    def user(self, uid):   # author fields of a post or a comment
        return dict(uid=uid, avatar_src=self.img("/avatar/%s.png" % uid), forum_auth=0, vip_level=0, svip_level=0,
                    officialAccount=uid in self.data["official_uids"], is_moderator=False, member_honor="")

    def detail(self, p, page, limit):
        tags = [{"tag_name": t} for t in p.get("tags", [])]
        posts = dict(self.row(p), **self.user(p["uid"]))
        posts.update(message=p["message"], add_time=p["add_time"], first=1, solve_flg=0, best=0, help=0, help_money=0,
                     auth=0, copper_title={"battleTitle": "Member", "battleColor": "#3388ff"}, is_praise=False,
                     cdn_url=self.data["img_base"], tag_info=(tags or [None])[0], tag_list=tags, employ_tags=[])
        comments = []
        for i, c in enumerate(p.get("comments", [])):
            cid = "%s%02d" % (p["pid"], i + 1)     # post 101's comments are 10101, 10102, ...
            comments.append(dict(
                self.user(c["uid"]), pid=cid, nickname=c["nickname"], add_time=c["add_time"], floor=i + 1,
                answer_flg=0, message=c["message"], pic_list=[self.img(x) for x in c.get("pics", [])],
                raw_pic_list=[self.img(x.replace(".png", "_large.png")) for x in c.get("pics", [])],
                reply_list=[dict(r, pid="%s%02d" % (cid, j + 1)) for j, r in enumerate(c.get("replies", []))]))
        return {"posts": posts, "comment_list": pages(comments, page, limit)}


def text(message):
    """A post body as plain text (list rows and search show and match the text, not the markup)."""
    return " ".join(html.unescape(re.sub(r"<[^>]+>", " ", message)).split())


def pages(items, page, limit):
    page, limit = max(1, page), max(1, min(limit, 100))
    return items[(page - 1) * limit: page * limit]


def png(w, h, seed):
    """A solid-colour PNG (placeholder art), colour taken from the seed."""
    rgb = hashlib.md5(seed.encode()).digest()[:3]
    raw = b"".join(b"\0" + rgb * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def game_zip(g):
    """Zip holding <name>/<name>, name as the app derives it from the URL (cut at '_', no .zip)."""
    name = g["game_down_url_mote"].rsplit("/", 1)[1].split("_")[0].replace(".zip", "")
    rom, block = bytearray(), hashlib.sha256(g["game_id"].encode()).digest()
    while len(rom) < g.get("rom_bytes", 65536):      # placeholder ROM: reproducible bytes
        block = hashlib.sha256(block).digest()
        rom += block
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_STORED) as z:
        z.writestr(zipfile.ZipInfo("%s/%s" % (name, name), (2024, 1, 1, 0, 0, 0)), bytes(rom[:g.get("rom_bytes", 65536)]))
    return buf.getvalue()


FEEDBACK_PAGE = """<!DOCTYPE html><html><head><meta charset="utf-8"><title>Feedback</title></head><body>
<h3>Feedback (%s)</h3><textarea id="text" rows="5" cols="30"></textarea><div id="imgs"></div>
<button onclick="JsBridge.goChoiceUploadImage()">Add images</button>
<button onclick="JsBridge.toastText('Thank you for your feedback')">Send</button>
<button onclick="JsBridge.goBackUrl('')">Close</button>
<script>
function papaActivityOnResume() {}
function papaChoiceAndUploadImg(json) {
  var r = JSON.parse(json);
  if (r.code != 1) return JsBridge.toastText('No image uploaded');
  r.data.forEach(function (u) { document.getElementById('imgs').innerHTML += '<img width="60" src="' + u + '">'; });
}
</script></body></html>"""


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    tls_host = None
    timeout = 60

    def log_message(self, fmt, *args):
        if self.server.verbose:
            sys.stderr.write("stand-in: " + (fmt % args) + "\n")

    def do_CONNECT(self):
        host = self.path.rsplit(":", 1)[0]
        self.send_response(200, "Connection Established")
        self.end_headers()
        self.wfile.flush()
        try:
            conn = self.server.tls.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError):
            self.close_connection = True
            return
        # the rest of this connection is HTTP inside the tunnel, for this host
        self.connection, self.tls_host = conn, host
        self.rfile, self.wfile = conn.makefile("rb"), socketserver._SocketWriter(conn)
        self.close_connection = False

    def do_GET(self): self.dispatch("GET")

    def do_HEAD(self): self.dispatch("HEAD")

    def do_POST(self): self.dispatch("POST")

    def dispatch(self, method):
        if self.path.startswith(("http://", "https://")):
            u = urlsplit(self.path)
        else:
            u = urlsplit("//%s%s" % (self.tls_host or self.headers.get("Host", "stub.local"), self.path))
        self.host, self.route = (u.hostname or "").lower(), u.path
        self.q = {k: v[0] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        self.method = method
        n = int(self.headers.get("Content-Length") or 0)   # the app's clients always send a length
        if not 0 <= n <= MAX_BODY or "chunked" in self.headers.get("Transfer-Encoding", ""):
            self.close_connection = True
            return self.send(413, {"code": 413, "msg": "body too large or without Content-Length"})
        self.body = self.rfile.read(n)
        try:
            self.answer()
        except (BrokenPipeError, ConnectionResetError, ssl.SSLError):
            self.close_connection = True

    def send(self, status, body, ctype="application/json; charset=utf-8", headers=()):
        if not isinstance(body, bytes):
            body = (json.dumps(body) if ctype.startswith("application/json") else body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        if self.method != "HEAD":
            self.wfile.write(body)

    def num(self, key, default):
        try:
            return int(self.q.get(key) or default)
        except ValueError:
            return default

    def answer(self):
        s, host, path = self.server.store, self.host, self.route
        key = host + path
        if host in ("stub.local", "127.0.0.1", "localhost") and path.startswith("/_"):
            return self.control()
        routes = {
            "forum-api.example/forum/welcome/getForumInfo": self.forum_info,
            "forum-api.example/forum/welcome/getIndexList": self.index_list,
            "api.example/forum/search/index": self.search,
            "api.example/forum/detail": self.detail,
            "forum-api.example/forum/forum/getPostByType": self.posts_by_forum,
            "forumapi.example/forum/Google_middleware/main": self.click,
            "update.example/forum/checkupdate": self.check_update,
            "feedback-api.example/game_feedback/index": self.feedback_page,
            "feedback-api.example/game_feedback/uploadImage": self.feedback_upload,
            "stats.example/api/auth": self.stats_auth,
            "stats.example/api": self.stats_upload,
            "pv.sohu.com/cityjson": self.public_ip,
        }
        if key in routes:
            return routes[key]()
        m = re.match(r"forum-api\.example/forum/page/(\w+)$", key)
        if m and s.forum(m.group(1)):
            return self.forum_page(s.forum(m.group(1)))
        m = re.match(r"forum-api\.example/forum/post/(\w+)$", key)
        if m and s.post(m.group(1)):
            p = s.post(m.group(1))
            return self.page(html.escape(p["subject"]), re.sub(r'(src|poster)="/', r'\1="%s/' % s.data["img_base"], p["message"]))
        m = re.match(r"feedback-api\.example/game_feedback/images/([\w.-]+)$", key)
        if m and os.path.isfile(os.path.join(s.state_dir, "images", m.group(1))):
            with open(os.path.join(s.state_dir, "images", m.group(1)), "rb") as f:
                return self.send(200, f.read(), "image/jpeg")
        url = "http://" + key
        g = next((g for g in s.data["games"] if g["game_down_url_mote"].split("://", 1)[1] == key), None)
        if g:
            return self.game_file(g)
        if host == "img.example" or any(g["game_ico_remote"] == url for g in s.data["games"]):
            size = re.search(r"_size_(\d+)_(\d+)", path)
            w, h = (min(int(size.group(1)), 1024), min(int(size.group(2)), 1024)) if size else (64, 64)
            return self.send(200, png(w, h, path), "image/png")
        self.send(404, {"code": 404, "msg": "no such page on the stand-in: " + url})

    # forum, Google Play click reports, public IP and game files
    def forum_info(self):
        self.send(200, {"code": 200, "data": {"list": [
            {"fid": f["fid"], "name": f["name"], "link": "http://forum-api.example/forum/page/" + f["fid"]}
            for f in self.server.store.data["forums"]]}})

    def public_ip(self):   # the address the caller comes from, as a public-IP service tells it
        cip = self.client_address[0]
        self.send(200, 'var returnCitySN = {"cip": "%s", "cid": "00", "cname": "LOCAL"};' % cip,
                  "text/javascript; charset=utf-8")

    def listing(self, key, rows):   # one page of rows, by the page (from 1) and limit asked for
        self.send(200, {"code": 200, "data": {key: pages(rows, self.num("page", 1), self.num("limit", 10))}})

    def index_list(self):
        self.listing("list", [self.server.store.row(p) for p in self.server.store.data["posts"]])

    def search(self):
        s, kw, fid = self.server.store, self.q.get("keyword", "").strip().lower(), self.q.get("fid", "")
        hits = [{"pid": p["pid"], "fid": p["fid"], "subject": p["subject"], "message": text(p["message"]), "view": p["view"],
                 "comment": len(p.get("comments", [])), "praise": p["praise"]}
                for p in s.data["posts"]
                if kw and (kw in p["subject"].lower() or kw in text(p["message"]).lower()) and (not fid or p["fid"] == fid)]
        self.listing("res", hits)

    def detail(self):
        s = self.server.store
        p = s.post(self.q.get("pid", ""))
        if p is None:
            return self.send(200, {"code": 404, "msg": "no such post", "data": None})
        self.send(200, {"code": 200, "data": s.detail(p, self.num("page", 1), self.num("limit", 10))})

    def posts_by_forum(self):
        s, fid = self.server.store, self.q.get("fid", "")
        # A game board lists its game posts: the board's rows draw display types 1 and 3.
        self.listing("post_list", [s.row(p) for p in s.data["posts"]
                                   if p["fid"] == fid and p["display_type"] in (1, 3)])

    def forum_page(self, f):
        s = self.server.store
        self.page(html.escape(f["name"]), "<ul>%s</ul>" % "".join(
            '<li><a href="/forum/post/%s">%s</a></li>' % (p["pid"], html.escape(p["subject"]))
            for p in s.data["posts"] if p["fid"] == f["fid"]))

    def page(self, title, body):
        self.send(200, "<!DOCTYPE html><html><body><h2>%s</h2>%s</body></html>" % (title, body), "text/html; charset=utf-8")

    def click(self):
        if self.method != "POST":
            return self.send(405, {"code": 405, "msg": "POST only"})
        form = {k: v[0] for k, v in parse_qs(self.body.decode("utf-8", "replace"), keep_blank_values=True).items()}
        self.server.store.add("clicks", form)
        self.send(200, {"code": 200, "msg": "ok"})

    def game_file(self, g):
        s = self.server.store
        with LOCK:
            z = s.zips.get(g["game_id"]) or s.zips.setdefault(g["game_id"], game_zip(g))
        m = re.match(r"bytes=(\d*)-(\d*)$", self.headers.get("Range", "").strip())
        if not m or m.group(1) == m.group(2) == "":
            return self.send(200, z, "application/zip", [("Accept-Ranges", "bytes")])
        if m.group(1) == "":
            start, end = max(0, len(z) - int(m.group(2))), len(z) - 1
        else:
            start, end = int(m.group(1)), min(int(m.group(2) or len(z) - 1), len(z) - 1)
        if start >= len(z) or start > end:
            return self.send(416, b"", "application/zip", [("Content-Range", "bytes */%d" % len(z))])
        self.send(206, z[start:end + 1], "application/zip",
                  [("Accept-Ranges", "bytes"), ("Content-Range", "bytes %d-%d/%d" % (start, end, len(z)))])

    # update check and feedback
    def check_update(self):
        latest = self.server.store.data.get("update", {}).get(self.q.get("type", ""))
        if latest is None:
            return self.send(200, {"data": {"code": "404", "msg": "unknown app type"}})
        newer = self.num("version", 0) < int(latest["version"])
        self.send(200, {"data": {"code": "200", "link": latest["link"]} if newer else {"code": "300"}})

    def feedback_page(self):
        self.send(200, FEEDBACK_PAGE % html.escape(self.q.get("emu_type", "")), "text/html; charset=utf-8")

    def feedback_upload(self):
        ctype = self.headers.get("Content-Type", "")
        m = re.search(r'boundary="?([^";]+)"?', ctype)
        if self.method != "POST" or not m:
            return self.send(400, {"code": 0, "msg": "multipart POST expected"})
        files = []
        for part in self.body.split(b"--" + m.group(1).encode())[1:-1]:
            head, _, data = part.partition(b"\r\n\r\n")
            fn = re.search(rb'name="file"; filename="([^"]*)"', head)
            if fn and data.endswith(b"\r\n") and len(data) > 2:
                files.append((fn.group(1).decode("utf-8", "replace"), data[:-2]))
        if not files:
            return self.send(400, {"code": 0, "msg": "no file part"})
        s, urls = self.server.store, []
        for orig, data in files:   # stored under a name made from the content
            name = hashlib.sha1(data).hexdigest()[:16] + ".jpg"
            with open(os.path.join(s.state_dir, "images", name), "wb") as f:
                f.write(data)
            urls.append("http://feedback-api.example/game_feedback/images/" + name)
            s.add("feedback_images", {"name": orig, "size": len(data), "url": urls[-1], "file": f.name})
        self.send(200, {"code": 1, "data": urls})

    # statistics
    def stats_auth(self):
        s = self.server.store
        app, dev = self.headers.get("appId", ""), self.headers.get("deviceId", "")
        secret = s.data.get("stats", {}).get("apps", {}).get(app)
        want = secret is not None and hashlib.md5(("%s_%s_%s" % (app, dev, secret)).encode()).hexdigest()
        if not want or self.q.get("auth", "").lower() != want:
            return self.send(200, {"errorCode": 401, "msg": "auth refused"})
        token = secrets.token_hex(16)
        with LOCK:
            s.tokens[token] = (app, dev)
            while len(s.tokens) > MAX_KEPT:
                s.tokens.pop(next(iter(s.tokens)))
        self.send(200, {"errorCode": 0, "data": {"token": token}})

    def stats_upload(self):
        s = self.server.store
        if self.method != "POST":
            return self.send(405, {"errorCode": 405, "msg": "POST only"})
        who = s.tokens.get(self.headers.get("token", ""))
        if who is None or who[0] != self.headers.get("appId", ""):
            return self.send(200, {"errorCode": 403, "msg": "invalid token"})
        if str(s.data["stats"].get("accept_uploads", True)).lower() in ("false", "0"):
            return self.send(200, {"errorCode": 503, "msg": "uploads closed"})
        try:
            records = json.loads(self.body.decode("utf-8"))
            assert isinstance(records, list) and all(isinstance(r.get("data"), dict) for r in records)
        except (ValueError, AssertionError, AttributeError):
            return self.send(200, {"errorCode": 400, "msg": "a JSON array of {data:{...}} expected"})
        for r in records:
            s.add("stats", dict(r["data"], _appId=who[0], _deviceId=who[1]))
        self.send(200, {"errorCode": 0, "count": len(records)})

    # control: stored data and settings
    def control(self):
        s = self.server.store
        if self.route == "/_stored":
            kind = self.q.get("kind")
            return self.send(200, s.stored.get(kind, []) if kind else s.stored)
        if self.route == "/_set":   # e.g. /_set?update.APP_GBA.version=1  or  stats.apps.YOUR_APP_ID=other
            with LOCK:
                for k, v in self.q.items():
                    node, parts = s.data, k.split(".")
                    for p in parts[:-1]:
                        node = node.setdefault(p, {})
                    node[parts[-1]] = v
            return self.send(200, {"code": 200, "set": self.q})
        if self.route == "/_clear":
            with LOCK:
                s.stored = {"clicks": [], "stats": [], "feedback_images": []}
                s.save()
            return self.send(200, {"code": 200})
        self.send(404, {"code": 404, "msg": "control paths: /_stored[?kind=clicks|stats|feedback_images], /_set?a.b=v, /_clear"})


class Server(ThreadingHTTPServer):
    daemon_threads = True

    def handle_error(self, request, client_address):
        if self.verbose:   # a client that hangs up mid-answer is normal (download probes do)
            super().handle_error(request, client_address)


def make_certs(folder):
    """Self-signed certificate for the stand-in's hosts (openssl) and a PKCS12 truststore (keytool)."""
    key, crt, trust = (os.path.join(folder, n) for n in ("key.pem", "cert.pem", "truststore.p12"))
    if not all(os.path.exists(p) for p in (key, crt, trust)):
        if not shutil.which("openssl") or not shutil.which("keytool"):
            sys.exit("stand-in: the TLS certificate needs openssl and keytool (JDK)")
        san = ",".join("DNS:" + h for h in TLS_HOSTS)
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", crt,
                        "-days", "3650", "-subj", "/CN=app servers stand-in", "-addext", "subjectAltName=" + san,
                        "-addext", "extendedKeyUsage=serverAuth"], check=True, capture_output=True)
        if os.path.exists(trust):
            os.remove(trust)
        subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "stand-in", "-file", crt, "-keystore", trust,
                        "-storetype", "PKCS12", "-storepass", "changeit"], check=True, capture_output=True)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(crt, key)
    return ctx, trust


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's servers, reached as an HTTP proxy.")
    ap.add_argument("--port", type=int, default=8089, help="port on 127.0.0.1 (0 = any free port)")
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    ap.add_argument("--state", help="folder for certificate, truststore and stored data (default: a temp folder)")
    ap.add_argument("--jvm-opts", help="write the JVM options to this file once listening")
    ap.add_argument("--dump", action="store_true", help="print what is stored in --state and exit")
    ap.add_argument("--exit-on-eof", action="store_true", help="exit when stdin closes (the starter ended)")
    ap.add_argument("-v", "--verbose", action="store_true", help="log each request to stderr")
    a = ap.parse_args()
    if a.dump:
        path = os.path.join(a.state or ".", "stored.json")
        print(open(path, encoding="utf-8").read() if os.path.exists(path) else "{}")
        return
    state = os.path.abspath(a.state or tempfile.mkdtemp(prefix="server-stand-in-"))
    os.makedirs(os.path.join(state, "images"), exist_ok=True)
    srv = Server(("127.0.0.1", a.port), Handler)
    srv.verbose = a.verbose
    srv.store = Store(a.data, state)
    srv.tls, trust = make_certs(state)
    port = srv.server_address[1]
    opts = ("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort={p} -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort={p} "
            "-Djavax.net.ssl.trustStore={t} -Djavax.net.ssl.trustStorePassword=changeit "
            "-Djavax.net.ssl.trustStoreType=PKCS12").format(p=port, t=trust)
    if a.jvm_opts:
        with open(a.jvm_opts + ".tmp", "w") as f:
            f.write(opts + "\n")
        os.replace(a.jvm_opts + ".tmp", a.jvm_opts)
    print("JVM options: " + opts, flush=True)
    def stop(*_):   # a temp folder goes with the server; a --state folder stays
        if not a.state:
            shutil.rmtree(state, ignore_errors=True)
        os._exit(0)
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)
    if a.exit_on_eof:
        threading.Thread(target=lambda: (sys.stdin.buffer.read(), stop()), daemon=True).start()
    srv.serve_forever()


if __name__ == "__main__":
    main()
