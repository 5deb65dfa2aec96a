#!/usr/bin/env bash
# Does for the Maven build what the Android Gradle plugin would: the sources minus pending.txt, the aars'
# classes (into target/classes) and resources, R of the app and of every library and the resources apk
# from Debian's aapt, BuildConfig, and Robolectric's test_config.properties. Argument: the flavour.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target FLAVOR=${1:-dev} FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/src-main $T/gen $T/aar-x $T/classes/com/dortatra
cp -r src/main/java $T/src-main
sed '/^\s*$/d' pending.txt | while read -r f; do rm "$T/src-main/$f"; done
mkdir -p $T/classes $T/gen/com/dortatra/tv $T/aar-x $T/test-classes/com/android/tools
pkgs=() res=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  # aapt 1 and its Android 10 framework: no v30+ folders, no <id> shorthand, no android:lStar.
  find "$d/res" -maxdepth 1 -type d -regextype egrep -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  find "$d/res" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/gen -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/gen/com/dortatra/tv/BuildConfig.java <<JAVA
package com.dortatra.tv;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.dortatra.tv";
    public static final String FLAVOR = "$FLAVOR";
    public static final int VERSION_CODE = 584;
    public static final String VERSION_NAME = "1.44.184-debug";
}
JAVA
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dortatra.tv
PROPS
