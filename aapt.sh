#!/usr/bin/env bash
# Makes R.java for the app, for the packages its code imports R from, and for every AAR with
# resources, plus target/resources.ap_ for Robolectric. Called by the pom: aapt.sh <target> <framework-res.apk>
set -euo pipefail
out=$1; fw=$2
pkgs="com.fensavio.app:com.dmcbig.mediapicker:com.galvomex.lib.videoplayer"
res=()
for d in "$out"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -J "$out/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$fw" \
  --extra-packages "$pkgs" -F "$out/resources.ap_"
