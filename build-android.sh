#!/usr/bin/env bash
# Android glue for a plain Maven build; exec-maven-plugin runs it in generate-sources.
# Expects maven-dependency-plugin to have copied the .aar files into
#   target/aars       (compile + runtime scope)   and   target/test-aars (test scope only).
#  1. unzips each AAR into a folder of its own, patches its res/ for aapt (v1), and puts its
#     classes.jar (+ libs/*.jar) into target/classes or target/test-classes
#  2. runs aapt: R.java for the app and for every AAR package, plus target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric
#  0. first copies src/main/java to target/src-filtered, less the files listed in excluded-sources.txt
#     (first-commit files that do not compile yet; one path a line, relative to src/main/java)
set -euo pipefail
cd "$(dirname "$0")"

# (a line starting with test/ names a test under src/test/java that needs a file still left out)
rm -rf target/src-filtered target/test-filtered && mkdir -p target
cp -a src/main/java target/src-filtered && cp -a src/test/java target/test-filtered
{ grep -v '^[[:space:]]*\(#\|$\)' excluded-sources.txt || true; } | while read -r f; do
  case "$f" in test/*) rm -f "target/test-filtered/${f#test/}" ;; *) rm -f "target/src-filtered/$f" ;; esac
done

T=target
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# AAR res is written for aapt2; make it digestible for aapt (v1) linked against API 29
fix_res_for_aapt1() { # <res dir>
  # folders for API 30+ (values-v31, values-night-v31, ...) use framework resources API 29 lacks
  find "$1" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
    -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
  # <id name=".."/>             -> <item type="id" .../>   (aapt2 shorthand)
  # <attr format=".." name="android:x"/> -> no format   (aapt: "already defined")
  # <attr name="android:lStar"/> -> local attr android_lStar (API 31 attr; keeps the
  #                                 R.styleable.*_android_lStar field androidx.core's code reads)
  # <dimen>30%</dimen>          -> <item type="dimen" format="fraction">  (aapt: no fractions in dimen)
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s/ format="[^"]*"//' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # aapt2 <macro>s (material 1.7+): inline every @macro/name, then drop the definitions
  local macros="$1/../macros.sed"
  grep -rhoE '<macro name="[^"]*">[^<]*</macro>' "$1" \
    | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s~@macro/\1([<"])~\2\\1~g#' > "$macros" || true
  if [ -s "$macros" ]; then
    find "$1" -name '*.xml' -exec sed -i -E -f "$macros" -f "$macros" -e '/<macro name=/d' {} +
  fi
  # aapt2 allows forward @id/ references in layouts; aapt wants @+id/
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# 1. unzip each AAR once (target/aars/x.aar -> target/aars/x/), its classes onto the class path
extract_aars() { # <aar folder> <classes dir>
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    local d="${aar%.aar}"
    [ -d "$d" ] && continue
    unzip -qo "$aar" -d "$d"
    if [ -d "$d/res" ]; then fix_res_for_aapt1 "$d/res"; fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
extract_aars "$T/aars" "$T/classes"
extract_aars "$T/test-aars" "$T/test-classes"

# 2. aapt: app res first (highest priority), then every AAR's res as an overlay
res_args=(-S src/main/res)
packages=()
for d in "$T"/aars/*/; do
  if [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ]; then
    res_args+=(-S "${d}res")
  fi
  if [ -s "${d}R.txt" ]; then          # the AAR's code references its own R class
    packages+=("$(manifest_package "${d}AndroidManifest.xml")")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

gen="$T/generated-sources/aapt"
ap="$T/resources.ap_"
# skip aapt when nothing changed: R.java stays untouched, so javac has nothing to recompile
if [ -f "$ap" ] && [ -z "$(find "$MANIFEST" src/main/res "$T"/aars -newer "$ap" -print -quit)" ]; then
  echo "aapt: resources up to date"
else
  rm -rf "$gen" && mkdir -p "$gen"
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" \
    -I "$FRAMEWORK_RES" \
    "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -J "$gen" \
    -F "$ap"
fi

# 3. tell Robolectric (4.18.1 reads exactly these three keys) where manifest and resources are
cfg="$T/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$ap
android_custom_package=$(manifest_package "$MANIFEST")
PROPS
