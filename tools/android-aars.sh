#!/usr/bin/env bash
# Called by exec-maven-plugin in the 'initialize' phase, after maven-dependency-plugin:copy-dependencies
# has copied every AAR file into target/aars-main/ and target/aars-test/ (it has no unarchiver for 'aar').
#  1. puts each AAR's classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test),
#     since Maven puts no AAR on a class path;
#  2. runs Debian's aapt (v1) once over the app's res + every main AAR's res, producing
#     target/android/resources.ap_ (read by Robolectric through test_config.properties) and R.java
#     for the app package and for every library package that has resources (--extra-packages).
# usage: android-aars.sh <target dir> <AndroidManifest.xml> <app res dir> <framework: android-all-14 jar>
set -euo pipefail
T=$1; MANIFEST=$2; APPRES=$3
FW=$4   # android-all-14 jar (aapt 1 reads its resources.arsc; it cannot read the 15 one)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt" >&2; exit 1; }

for scope in main test; do
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  mkdir -p "$dest"
  for aar in "$T"/aars-$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}/
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; unzip -qo "$aar" -d "$d"; fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
  done
done

out=$T/android; rm -rf "$out"; mkdir -p "$out/assets" "$T/generated-sources/r"
resargs=(-S "$APPRES"); pkgs=()
for d in "$T"/aars-main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # com.google.android.material is here for its color utilities only; aapt 1 can't read its res
  case $(basename "$d") in material-[0-9]*) continue ;; esac
  # nothing newer than the framework we link against (API 34)
  find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[5-9]\)$' -exec rm -rf {} +
  # aapt2-only syntax that aapt 1 rejects: <id name="x"/> -> <item name="x" type="id"/>
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
  resargs+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${resargs[@]}" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$out/resources.ap_" \
  --min-sdk-version 24 --target-sdk-version 34
echo "aapt: $(( ${#pkgs[@]} + 1 )) R packages -> $out/resources.ap_"
