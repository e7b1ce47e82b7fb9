-- Stand-in for the app's push server: the XMPP server (Debian's prosody) that the stand-in backend
-- sends its pushes through and the app's xmpp.PushService listens on. Local only: in-band
-- registration, plain passwords without TLS, data and pid under /tmp/stub-prosody.
-- Started by stub.server.PushSender (prosody -D --config this file), run as root.
run_as_root = true
pidfile = "/tmp/stub-prosody/prosody.pid"
data_path = "/tmp/stub-prosody/data"
log = { info = "/tmp/stub-prosody/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
s2s_ports = { }
modules_enabled = { "roster", "saslauth", "disco", "register", "offline", "posix", "ping" }
modules_disabled = { "s2s", "tls" }
authentication = "internal_plain"
allow_registration = true
min_seconds_between_registrations = 0
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
VirtualHost "localhost"
