#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources (see pom.xml).
#  1. merges src/main/res + all AAR res/ into target/merged-res (build/ResMerge.java), compiles it
#     with Debian's aapt (API 29 framework) into target/app.ap_ and writes R.java for the app
#     package and for every AAR package (--extra-packages)
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-only AARs such as androidx.test:monitor)
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
# The .aar files were copied by maven-dependency-plugin (initialize phase) into
#   target/aars/main (compile+runtime scope) and target/aars/all (all scopes incl. test).
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
TARGET=$(cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PKG=com.dalmezo.renewal
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
GEN=$TARGET/generated-sources/aapt
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$GEN"; mkdir -p "$GEN" "$CLASSES" "$TEST_CLASSES/com/android/tools"

# maven-dependency-plugin copied the .aar files (repository layout) into target/aars/{main,all};
# unzip each one next to itself (plexus-archiver cannot unpack the 'aar' type).
for a in $(find "$TARGET/aars" -name '*.aar' 2>/dev/null); do
  d=${a%.aar}
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$a" -nt "$d/AndroidManifest.xml" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"; touch "$d/AndroidManifest.xml"
  fi
done
# AAR roots = dirs holding an AndroidManifest.xml
list_aars() { [ -d "$1" ] && find "$1" -name AndroidManifest.xml -printf '%h\n' | sort || true; }
mapfile -t MAIN_AARS < <(list_aars "$TARGET/aars/main")
mapfile -t ALL_AARS  < <(list_aars "$TARGET/aars/all")

# Resource priority for the merge: first wins. App first, then androidx/material/others, the legacy
# com.android.support / android.arch libraries last so androidx's abc_* layouts, styles etc. win.
ordered=()
for d in "${MAIN_AARS[@]}"; do case "$d" in */com/android/support/*|*/android/arch/*) ;; *) ordered+=("$d");; esac; done
for d in "${MAIN_AARS[@]}"; do case "$d" in */com/android/support/*|*/android/arch/*) ordered+=("$d");; esac; done

res_dirs=("$BASEDIR/src/main/res")
pkgs=()
for d in "${ordered[@]}"; do
  if [ -d "$d/res" ]; then res_dirs+=("$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# merge all res dirs into one (aapt 1 overlays cannot cope with duplicated attrs across libraries)
java "$BASEDIR/build/ResMerge.java" "$TARGET/merged-res" 29 "${res_dirs[@]}"

asset_args=()
[ -d "$BASEDIR/src/main/assets" ] && asset_args=(-A "$BASEDIR/src/main/assets")

echo "[build-android] aapt: ${#ordered[@]} AARs, extra packages: $extra"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" -S "$TARGET/merged-res" "${asset_args[@]}" \
  -J "$GEN" --extra-packages "$extra" -F "$TARGET/app.ap_"

# AAR classes: main-scope AARs -> target/classes, test-only AARs -> target/test-classes
is_main() { local x; for x in "${MAIN_AARS[@]}"; do [ "${x#$TARGET/aars/main/}" = "$1" ] && return 0; done; return 1; }
extract() { # $1 aar dir, $2 dest
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}
for d in "${MAIN_AARS[@]}"; do extract "$d" "$CLASSES"; done
for d in "${ALL_AARS[@]}"; do
  rel=${d#$TARGET/aars/all/}
  is_main "$rel" || { echo "[build-android] test-only AAR: $rel"; extract "$d" "$TEST_CLASSES"; }
done

cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$TARGET/app.ap_
android_custom_package=$APP_PKG
PROPS
echo "[build-android] done"
