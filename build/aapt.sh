#!/usr/bin/env bash
# Unpacks each AAR next to it, then makes R.java for the app and for every unpacked AAR that has resources, and the resource package
# (resources.ap_) that Robolectric loads. Called by the build: aapt.sh AAR_DIR R_DIR RESOURCES_AP
set -euo pipefail
aars=$1 rdir=$2 out=$3
top=$(cd "$(dirname "$0")/.." && pwd)
res=$(dirname "$out")/lib-res
rm -rf "$res" "$rdir" && mkdir -p "$res" "$rdir"
for aar in "$aars"/*/*.aar; do
  lib=${aar%.aar}
  [ "$lib" -nt "$aar" ] || { rm -rf "$lib"; unzip -q -o "$aar" -d "$lib"; touch "$lib"; }
done
args=() packages=()
for lib in "$aars"/*/*/; do
  [ -d "$lib/res" ] && [ -s "$lib/R.txt" ] || continue
  name=$(basename "$(dirname "$lib")")_$(basename "$lib")
  cp -r "$lib/res" "$res/$name"
  # Debian's aapt reads the API 29 framework: it knows neither <id name=".."/> nor android:lStar.
  find "$res/$name" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
  args+=(-S "$res/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$out" --extra-packages "$extra"
