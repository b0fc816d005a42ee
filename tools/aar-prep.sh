#!/bin/bash
# Prepares unpacked .aar dependencies for a plain Maven build:
#  - copies each aar's classes.jar (+ libs/*.jar) to $OUT/aar-libs/
#  - runs Debian's aapt over the app res + every aar's res/ (as overlays), writing
#    R.java for the app package, com.premier.android and every library package,
#    and a binary resource apk ($OUT/resources.ap_, with src/main/assets) for Robolectric
#  - writes com/android/tools/test_config.properties for Robolectric
# usage: aar-prep.sh <project basedir> <build dir>
set -euo pipefail
BASE=$1; OUT=$2
AARS=$OUT/aars; LIBS=$OUT/aar-libs; GEN=$OUT/generated-sources/r
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=${MANIFEST:-$BASE/src/main/AndroidManifest.xml}
# R package of the app = the manifest's package; EXTRA_APP_PKGS (colon-separated) get a copy of R too
APP_PKG=${APP_PKG:-$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)}
EXTRA_APP_PKGS=${EXTRA_APP_PKGS:-}
RES=${RES:-$BASE/src/main/res}
ASSETS=${ASSETS:-$BASE/src/main/assets}
rm -rf "$AARS" "$LIBS" "$GEN"; mkdir -p "$AARS" "$LIBS" "$GEN"
for a in "$OUT"/aar-files/*.aar; do
  n=$(basename "$a" .aar); mkdir -p "$AARS/$n"; unzip -q -o "$a" -d "$AARS/$n"
done
pkgs="$EXTRA_APP_PKGS"; sargs=()
[ -d "$RES" ] && sargs+=(-S "$RES")
aargs=(); [ -d "$ASSETS" ] && aargs+=(-A "$ASSETS")
for d in "$AARS"/*/; do
  n=$(basename "$d")
  [ -f "$d/classes.jar" ] && cp "$d/classes.jar" "$LIBS/$n.jar"
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && cp "$j" "$LIBS/$n-$(basename "$j")"; done; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sargs+=(-S "${d%/}/res")
    [ -n "$p" ] && pkgs="${pkgs:+$pkgs:}$p"
  fi
done
python3 "$(dirname "$0")/fix-aar-res.py" "$AARS"/*/res
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${sargs[@]}" "${aargs[@]}" -I "$FW" \
  -J "$GEN" --custom-package "$APP_PKG" --extra-packages "$pkgs" \
  -F "$OUT/resources.ap_"
set +x
mkdir -p "$OUT/generated-test-resources/com/android/tools"
cat > "$OUT/generated-test-resources/com/android/tools/test_config.properties" <<P
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
P
echo "aar-prep: $(ls "$LIBS" | wc -l) jars, $(( ${#sargs[@]} / 2 )) res dirs, R packages: $APP_PKG:$pkgs"
