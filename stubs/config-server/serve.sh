#!/usr/bin/env bash
# Stand-in for the app's remote config server: serves a copy of lpost/config beside this file over
# HTTPS as config.example on this machine's loopback, port 443, with a certificate for that name made
# at each start, while it runs the command it is given; the tests' JVM finds it through the hosts
# file and trust store it writes (pom.xml's surefire argLine).
# Usage: stubs/config-server/serve.sh mvn test
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
dir=$here/../../target/config-server
rm -rf "$dir"
mkdir -p "$dir/www/lpost"
cp "$here/lpost/config" "$dir/www/lpost/config"
printf '127.0.0.1 config.example\n127.0.0.1 localhost\n' > "$dir/hosts"
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=config.example \
  -addext subjectAltName=DNS:config.example -keyout "$dir/key.pem" -out "$dir/cert.pem" 2>/dev/null
keytool -importcert -noprompt -alias config.example -file "$dir/cert.pem" \
  -keystore "$dir/truststore.p12" -storepass changeit >/dev/null 2>&1
(cd "$dir/www" && exec openssl s_server -quiet -WWW -accept 127.0.0.1:443 -cert ../cert.pem -key ../key.pem) \
  </dev/null >/dev/null 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do (: >/dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.1; done
"$@"
