#!/usr/bin/env python3
"""Stand-in for the exam portal's servers (registration.example, portal.example and
org-portal.example), which can't be had here: one process serving all three names over https from
one in-memory store, with the API the app calls. Registrations are stored; ids, order ids, register
numbers, usernames and passwords are generated; the fee comes from the registered category (fees in
lists.json, in paise); login checks the stored credentials; status and profile read and write the
stored user. The countries, question bank, syllabus and audio lists come from lists.json.
Every answer carries "status": "true" on success and "false" otherwise.

Usage: portal.py CERT_DIR [PORT]   (CERT_DIR holds cert.pem and key.pem; PORT defaults to 443)
"""
import datetime
import json
import os
import secrets
import ssl
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "lists.json")) as f:
    LISTS = json.load(f)

REGISTRATION_FIELDS = ("type", "name", "dob", "mnumber", "wnumber", "country", "state", "district",
                       "address", "place", "pin", "emailid")
FALSE = {"status": "false"}


class Store:
    def __init__(self):
        self.lock = threading.Lock()
        self.users = {}

    def user(self, body):
        return self.users.get(str(body.get("user_id", "")))

    def payment(self, user):
        user["order_id"] = "order_" + secrets.token_hex(7)
        return {"status": "true", "amount": LISTS["fees"][user["type"]],
                "application_no": user["application_no"], "merchant_order_id": user["order_id"],
                "api_key": ""}

    def register(self, body):
        if any(not isinstance(body.get(k), (str, int)) for k in REGISTRATION_FIELDS) \
                or body["type"] not in LISTS["fees"]:
            return FALSE
        user_id = len(self.users) + 1
        user = {k: str(body[k]) for k in REGISTRATION_FIELDS}
        user.update(user_id=user_id, application_no="APP%05d" % user_id,
                    reg_no="MSM%d%05d" % (datetime.date.today().year, user_id),
                    username="msm%05d" % user_id, password=secrets.token_urlsafe(6),
                    payment_status="P", paid_amount="")
        self.users[str(user_id)] = user
        return dict(self.payment(user), user_id=user_id)

    def retry_payment(self, body):
        user = self.user(body)
        return self.payment(user) if user else FALSE

    def status(self, body):
        user = self.user(body)
        if not user or body.get("payment_status") not in ("S", "F") \
                or body.get("razorpay_orderid") != user["order_id"]:
            return FALSE
        user["payment_status"] = body["payment_status"]
        if user["payment_status"] == "S":
            user["paid_amount"] = str(body.get("paid_amount", ""))
        return {"status": "true", "username": user["username"], "password": user["password"],
                "reg_no": user["reg_no"]}

    def profile(self, body):
        user = self.user(body)
        if not user:
            return FALSE
        return {"status": "true", "data": [{
            "name": user["name"], "type": user["type"], "mobile": user["mnumber"], "age": user["dob"],
            "email": user["emailid"], "address": user["address"], "place": user["place"],
            "pin": user["pin"], "district": user["district"], "country": user["country"],
            "state": user["state"], "wnumber": user["wnumber"], "reg_no": user["reg_no"],
            "payment_status": user["payment_status"]}]}

    def login(self, body):
        for user in self.users.values():
            if user["username"] == body.get("username") and user["password"] == body.get("password"):
                return {"status": "true", "user_id": user["user_id"], "type": user["type"],
                        "payment_status": user["payment_status"]}
        return FALSE


STORE = Store()
POSTS = {"/api/registration.php": Store.register, "/api/status.php": Store.status,
         "/api/retry_payment.php": Store.retry_payment, "/api/profile.php": Store.profile,
         "/api/login.php": Store.login}
GETS = {"/api/countries.php": lambda: [{"country": c} for c in LISTS["countries"]],
        "/api/question.php": lambda: LISTS["question"],
        "/api/syllabus.php": lambda: LISTS["syllabus"],
        "/api/audio.php": lambda: LISTS["audio"]}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        path = self.path.split("?")[0]
        self.answer({"status": "true", "data": GETS[path]()} if path in GETS else FALSE)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            body = json.loads(raw or b"{}")
        except ValueError:
            body = None
        handler = POSTS.get(self.path.split("?")[0])
        if not handler or not isinstance(body, dict):
            self.answer(FALSE)
            return
        with STORE.lock:
            self.answer(handler(STORE, body))

    def answer(self, obj):
        data = json.dumps(obj).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, format, *args):
        pass


def main():
    cert_dir = sys.argv[1]
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 443
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(cert_dir, "cert.pem"), os.path.join(cert_dir, "key.pem"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("portal stand-in on https port %d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
