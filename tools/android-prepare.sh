#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) with the module's base dir.
# Inputs written earlier by maven-dependency-plugin:build-classpath (includeTypes=aar):
#   target/aar-main.txt  AARs of compile/runtime scope, in Maven's class path order
#   target/aar-test.txt  AARs of test scope (all scopes; main ones are skipped)
# Does:
#   1. unpacks each AAR (classes.jar, libs/*.jar, res/, AndroidManifest.xml, assets/)
#      to target/aar/<artifactId-version>/ and unzips its jars into target/classes
#      (main) or target/test-classes (test-only), where javac, kotlinc and surefire see them;
#   2. runs aapt (or aapt2 with ANDROID_AAPT=aapt2): R.java for the app and each library
#      package -> target/generated-sources/r, and the binary resource package
#      target/resources.ap_ that Robolectric loads (android_resource_apk);
#   3. writes com/android/tools/test_config.properties into target/test-classes.
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T="$BASE/target"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install -y unzip" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

split() { tr ':' '\n' < "$1" | sed '/^$/d'; }

# unpack one AAR; echo its unpack dir
unpack() {
  local aar=$1 name dir
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  fix_res "$dir/res"
  echo "$dir"
}

# aapt 1 fix-ups for library resources that the libraries' own aapt2 accepted
# (all are no-ops where the pattern is absent):
#  1. <attr format="..." name="android:x"/> inside declare-styleable: aapt 1 takes it as a
#     second definition of android:x ("Attribute "android:alpha" has already been defined";
#     constraintlayout 2.x)
#  2. <id name="x"/> in values: aapt 1 wants <item type="id" name="x"/>
#     ("Found tag id where item is expected"; lifecycle 2.3+, savedstate 1.1+)
#  3. layouts naming @id/x before x is declared: use @+id/x
#     ("No resource found that matches the given name (at ... '@id/...')"; material 1.3+)
#  4. android:lStar (API 31) is unknown to framework-res.apk (API 29): core 1.7+ declares
#     <attr name="android:lStar"/> in the ColorStateListItem styleable; a local attr named
#     android_lStar keeps the R field name (ColorStateListItem_android_lStar) that core's classes
#     use; android:lStar="..." in color state lists is dropped (no lightness modulation).
fix_res() {
  local res=$1
  [ -d "$res" ] || return 0
  find "$res" -path '*/values*/*.xml' -type f -print0 | xargs -0 -r sed -i \
    -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
    -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' \
    -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g'
  find "$res" \( -path '*/layout*/*.xml' -o -path '*/color*/*.xml' \) -type f -print0 | xargs -0 -r sed -i \
    -e 's/="@id\//="@+id\//g' \
    -e 's/ android:lStar="[^"]*"//g'
}

# unzip the AAR's jars into a class output dir (META-INF/*.kotlin_module files are kept:
# kotlinc needs them to find top-level/extension functions of Kotlin libraries)
add_classes() {
  local dir=$1 out=$2 jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$out"
  done
}

RES_ARGS=(-S "$APP_RES")
LIB_RES=()
PKGS=()
declare -A MAIN_SEEN=()
while read -r aar; do
  MAIN_SEEN["$(basename "$aar")"]=1
  dir=$(unpack "$aar")
  add_classes "$dir" "$T/classes"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    LIB_RES+=("$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done < <(split "$T/aar-main.txt")

while read -r aar; do
  [ -n "${MAIN_SEEN[$(basename "$aar")]:-}" ] && continue
  dir=$(unpack "$aar")
  add_classes "$dir" "$T/test-classes"
done < <(split "$T/aar-test.txt")

ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")
# the app's second R namespace (the binding classes live in com.albelio.backgrounds)
PKGS+=(com.albelio.backgrounds)
EXTRA=$(IFS=:; echo "${PKGS[*]}")

if [ "${ANDROID_AAPT:-aapt}" = aapt2 ]; then
  # aapt2 from the same Debian package: compile each res dir, then link. -R inputs are overlays
  # where the LAST one wins: libraries deepest-first (reverse Maven order), the app last.
  A2=${AAPT2:-/usr/lib/android-sdk/build-tools/debian/aapt2}
  mkdir -p "$T/aapt2"
  LINK=()
  for ((i=${#LIB_RES[@]}-1; i>=0; i--)); do
    f="$T/aapt2/$(basename "$(dirname "${LIB_RES[$i]}")").flata"
    "$A2" compile --dir "${LIB_RES[$i]}" -o "$f"
    LINK+=(-R "$f")
  done
  "$A2" compile --dir "$APP_RES" -o "$T/aapt2/app.flata"
  LINK+=(-R "$T/aapt2/app.flata")
  ASSET2=(); [ -d "$APP_ASSETS" ] && ASSET2=(-A "$APP_ASSETS")
  set -x
  "$A2" link --auto-add-overlay -I "$FRAMEWORK_RES" --manifest "$MANIFEST" "${LINK[@]}" "${ASSET2[@]}" \
    --extra-packages "$EXTRA" --java "$T/generated-sources/r" -o "$T/resources.ap_"
  set +x
else
  set -x
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    --extra-packages "$EXTRA" \
    -J "$T/generated-sources/r" \
    -F "$T/resources.ap_"
  set +x
fi

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_merged_resources=$APP_RES
android_merged_assets=$APP_ASSETS
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(wc -l < <(split "$T/aar-main.txt")) main AARs, R for ${#PKGS[@]} library packages"
