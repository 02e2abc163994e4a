#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into $AARS into
#  (1) their classes (classes.jar + libs/*.jar) unpacked into $CLASSES,
#  (2) one resource table built by Debian's aapt from the built folders' res dirs (listed by sources.sh)
#      + the AARs' res dirs: R.java for every package (manifest, AARs, the R packages the code uses)
#      under $GEN, $OUT/resources.ap_ (binary resources and assets for Robolectric), $OUT/AndroidManifest.xml,
#  (3) $CLASSES/com/android/tools/test_config.properties pointing Robolectric at them.
# usage: android-res.sh AARS CLASSES GEN OUT MANIFEST LISTS ; env: SKIP_RES_GROUPS (regex of AAR file
#        names whose res are left out), FIX_RES=1, FRAMEWORK (default Debian's API 29 framework-res.apk)
set -euo pipefail
AARS=$1 CLASSES=$2 GEN=$3 OUT=$4 MANIFEST=$5 LISTS=$6
FRAMEWORK=${FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
SKIP=${SKIP_RES_GROUPS:-'^com\.android\.support(\.|$)'}
here=$(cd "$(dirname "$0")" && pwd)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 2; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 2; }
mapfile -t RES < "$LISTS/res.txt"; mapfile -t AS < "$LISTS/assets.txt"
stamp=$( { cat "$0" "$MANIFEST" "$LISTS/rpackages.txt" "$LISTS/res.txt" "$LISTS/assets.txt"; ls -l --time-style=+%s "$AARS";
           [ ${#RES[@]} -eq 0 ] || find "${RES[@]}" -type f -printf '%p %s %T@\n'; [ ${#AS[@]} -eq 0 ] || find "${AS[@]}" -type f -printf '%p %s %T@\n';
           echo "$FRAMEWORK ${SKIP_RES_GROUPS:-} ${FIX_RES:-}"; } | sha1sum | cut -d' ' -f1)
if [ -f "$OUT/stamp" ] && [ "$(cat "$OUT/stamp")" = "$stamp" ] && [ -f "$CLASSES/com/android/tools/test_config.properties" ] \
   && [ -n "$(ls -A "$GEN" 2>/dev/null)" ]; then
  echo "android-res: up to date"; exit 0; fi
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT/aar" "$GEN" "$CLASSES/com/android/tools"
S=(); for r in "${RES[@]}"; do S+=(-S "$r"); done
ASSETS=(); for a in "${AS[@]}"; do ASSETS+=(-A "$a"); done
pk=(); while read -r p; do [ -n "$p" ] && pk+=("$p"); done < "$LISTS/rpackages.txt"
for f in "$AARS"/*.aar; do
  n=$(basename "$f" .aar); d="$OUT/aar/$n"; mkdir -p "$d"
  unzip -q -o "$f" -d "$d" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' AndroidManifest.xml 2>/dev/null || true
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qq -o "$j" -d "$CLASSES"
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && pk+=("$p")
  if [[ "$n" =~ $SKIP ]]; then continue; fi
  if [ -d "$d/res" ]; then [ "${FIX_RES:-0}" = 1 ] && "$here/fixres.sh" "$d/res"; S+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && ASSETS+=(-A "$d/assets")
done
rm -rf "$CLASSES/module-info.class" "$CLASSES/META-INF/versions"
pkgs=$(printf '%s\n' "${pk[@]}" | grep -v '^$' | sort -u | paste -sd: -)
cmd=(aapt package -f -m --auto-add-overlay --no-version-vectors
  -M "$MANIFEST" "${S[@]}" "${ASSETS[@]}" -I "$FRAMEWORK"
  -J "$GEN" -F "$OUT/resources.ap_" --extra-packages "$pkgs")
printf '%q ' "${cmd[@]}" > "$OUT/aapt-command.txt"
"${cmd[@]}" > "$OUT/aapt.log" 2>&1 || { cat "$OUT/aapt-command.txt" "$OUT/aapt.log" >&2; exit 1; }
cp "$MANIFEST" "$OUT/AndroidManifest.xml"
cat > "$CLASSES/com/android/tools/test_config.properties" <<P
android_merged_manifest=$(cd "$OUT" && pwd)/AndroidManifest.xml
android_resource_apk=$(cd "$OUT" && pwd)/resources.ap_
P
echo "$stamp" > "$OUT/stamp"
echo "android-res: $(ls "$AARS"/*.aar | wc -l) AARs, $(($(echo "$pkgs" | tr -cd ':' | wc -c)+1)) R packages"
