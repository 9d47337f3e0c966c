#!/bin/bash
# Makes the backend stand-in's key store (also the JVM's trust store): bash stubs/make-cert.sh <file.p12>
set -e
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
san=$(grep -v '^#' "$(dirname "$0")/hosts" | awk 'NF>1{printf "dns:%s,", $2}')
keytool -genkeypair -keystore "$1" -storetype PKCS12 -storepass lotte-stub -alias stub -keyalg RSA -keysize 2048 \
	-validity 36500 -dname "CN=backend stand-in" -ext "SAN=${san}ip:127.0.0.1" -noprompt
