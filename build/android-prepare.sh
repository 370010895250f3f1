#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class paths (compile/runtime into target/classes, test into target/test-classes) and runs Debian's
# aapt to make R for cn.brirador.edu and every AAR's package, plus the resources .ap_ Robolectric reads
# (its assets merge src/main/assets with target/assets, where Maven unpacks pdf.js).
set -euo pipefail
target=$1
aar=$target/aar
x=$aar/x
mkdir -p "$x" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for f in "$aar"/*/*.aar; do
  [ -e "$f" ] || continue
  scope=$(basename "$(dirname "$f")")
  d=$x/$scope/$(basename "$f" .aar)
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    out=$target/classes; [ "$scope" = test ] && out=$target/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    done
    touch "$d"
  fi
done
res=(); pkgs=()
for d in "$x"/compile/* "$x"/runtime/*; do
  [ -d "$d" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  [ -n "$p" ] && pkgs+=("$p")
done
ap=$target/resources.ap_
stamp=$(find src/main/res src/main/AndroidManifest.xml src/main/assets "$target/assets" "$x" -newer "$ap" 2>/dev/null | head -1 || true)
if [ -e "$ap" ] && [ -z "$stamp" ]; then exit 0; fi
assets=()
for d in src/main/assets "$target/assets"; do [ -d "$d" ] && assets+=(-A "$d"); done
mainres=(); [ -d src/main/res ] && mainres=(-S src/main/res)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${mainres[@]}" "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$ap"
