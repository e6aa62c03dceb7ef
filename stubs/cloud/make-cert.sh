#!/bin/sh
# Makes what the cloud stand-in and the test JVM need, in the folder given (e.g. target/cloud):
# keystore.p12 (the stand-in's self-signed certificate for the cloud's host names), truststore.p12 (that
# certificate only, for -Djavax.net.ssl.trustStore) and hosts (those names -> 127.0.0.1, for -Djdk.net.hosts.file).
set -e
dir=${1:?usage: make-cert.sh TARGET_DIR}
pass=changeit
names="api.vendor.example sso.vendor.example websocket.vendor.example api.service.example sso.service.example
 websocket.service.example video.service.example payment.service.example www.apple.com www.google.com
 cloud.usa.closeli.example cloud.usastg.closeli.example"
mkdir -p "$dir"
rm -f "$dir/keystore.p12" "$dir/truststore.p12" "$dir/cloud.crt"
san=$(for n in $names; do printf 'dns:%s,' "$n"; done)ip:127.0.0.1
keytool -genkeypair -noprompt -alias cloud -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=cloud stand-in" \
  -ext "SAN=$san" -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
keytool -exportcert -rfc -alias cloud -keystore "$dir/keystore.p12" -storepass "$pass" -file "$dir/cloud.crt"
keytool -importcert -noprompt -alias cloud -file "$dir/cloud.crt" -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass "$pass"
{ echo "127.0.0.1 localhost"; for n in $names; do echo "127.0.0.1 $n"; done; } > "$dir/hosts"
