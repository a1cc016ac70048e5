#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path (target/classes),
# links their resources with the app's into target/app.ap_ (R for the app and each library package) and
# tells Robolectric where that package is.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/res $t/generated-sources/r $t/test-classes/com/android/tools
links=()
for aar in $t/aars/*.aar; do
  d=${aar%.aar}
  if [ ! -f "$d.done" ]; then
    rm -rf "$d"; unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $t/classes -x 'META-INF/*'
    done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then aapt2 compile --dir "$d/res" -o "$d.zip"; fi
    touch "$d.done"
  fi
  [ -f "$d.zip" ] && links+=(-R "$d.zip")
  if [ -s "$d/R.txt" ]; then
    links+=(--extra-packages "$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --java $t/generated-sources/r -o $t/app.ap_ \
  $([ -d src/main/assets ] && echo -A src/main/assets) "${links[@]}" -R $t/res/app.zip
echo "android_resource_apk=$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
