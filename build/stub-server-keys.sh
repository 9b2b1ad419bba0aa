#!/bin/bash
# Makes, once, the stub LMS server's TLS key (DIR/keystore.p12) and a trust store holding its
# certificate (DIR/truststore.p12), both PKCS12 with password "changeit".
# usage: build/stub-server-keys.sh DIR [KEYTOOL]
set -euo pipefail
dir=$1
keytool=${2:-keytool}
[ -f "$dir/keystore.p12" ] && [ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/keystore.p12" "$dir/truststore.p12" "$dir/stub-server.cer"
"$keytool" -genkeypair -alias stub-server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=localhost" -ext "SAN=dns:localhost,ip:127.0.0.1" \
    -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit
"$keytool" -exportcert -alias stub-server -keystore "$dir/keystore.p12" -storetype PKCS12 \
    -storepass changeit -file "$dir/stub-server.cer"
"$keytool" -importcert -noprompt -alias stub-server -file "$dir/stub-server.cer" \
    -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
