#!/bin/sh
# Stand-in for the app's API server (no real one can be had here): makes its TLS key, a trust
# store holding its certificate, and a hosts file sending the app's hosts to that address.
# Usage: setup.sh <outdir> [address, 127.0.0.1 by default]. Files already there are kept.
set -e
out="${1:?usage: setup.sh <outdir> [address]}"
addr="${2:-127.0.0.1}"
mkdir -p "$out"
hosts="api.example listings.example backend.example plots.example property-api.example acres.example realty-portal.example maps.googleapis.com localhost"
pw=changeit

if [ ! -f "$out/stub-keystore.p12" ]; then
    san=""
    for h in $hosts; do san="${san}dns:$h,"; done
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=Stub API server" -ext "SAN=${san}ip:$addr" \
        -keystore "$out/stub-keystore.p12" -storetype PKCS12 -storepass "$pw" -keypass "$pw"
fi

if [ ! -f "$out/stub-truststore.p12" ]; then
    keytool -exportcert -alias stub -keystore "$out/stub-keystore.p12" -storepass "$pw" -rfc -file "$out/stub.crt"
    keytool -importcert -noprompt -alias stub -file "$out/stub.crt" \
        -keystore "$out/stub-truststore.p12" -storetype PKCS12 -storepass "$pw"
fi

for h in $hosts; do echo "$addr $h"; done > "$out/hosts"
