#!/bin/bash
# Unpacks the AARs that Maven copied to <target>/aars: their classes go into <target>/classes, their res beside the app's.
# Then Debian's aapt makes R (for the app and each library package) and <target>/resources.ap_, which Robolectric reads.
set -euo pipefail
T=$1; FRAMEWORK=$2
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/aapt" "$T/assets"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi   # beside the databases that build/data.py wrote there
resargs=(-S src/main/res -S "$T/generated-res")   # the keypads that build/data.py made
pkgs=()
for a in "$T"/aars/*.aar; do
  n=$(basename "$a" .aar); d="$T/aar/$n"
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  if [ -d "$d/res" ]; then
    resargs+=(-S "$d/res")
    # Debian's aapt rejects <id name="x"/> in values: write it as <item type="id" name="x"/>
    grep -rlZ '<id ' "$d/res" | xargs -0 -r sed -i -E 's#<id (name="[^"]*")\s*/>#<item type="id" \1/>#g' || true
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$T/classes" -x 'META-INF/*'; fi; done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
  -M src/main/AndroidManifest.xml "${resargs[@]}" -A "$T/assets" -I "$FRAMEWORK" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
