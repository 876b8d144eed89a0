#!/bin/bash
# Unpacks the AARs that Maven copied into target/aar: their classes join target/classes, so both
# compilers and the tests see them. Then links the app's res/ with the AARs' res/ with Debian's
# aapt v1 against API-29 framework-res: writes the R classes and the resource apk that Robolectric
# reads, and the test_config.properties that points Robolectric at them.
set -e
cd "$(dirname "$0")/.."
T=target; GEN=$T/generated-sources/r
rm -rf $GEN; mkdir -p $GEN $T/classes/com/android/tools
S="-S src/main/res"
P="com.dalvonex.lib_nativeemail:com.brivenia.ads_module:com.brivenia.billing_module:com.brivenia.analytics:com.selrivio.ads_module:com.selrivio.utilities"
for f in $T/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d $d ]; then
    mkdir -p $d && unzip -q -o $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f $j ] && unzip -q -o $j -x 'META-INF/MANIFEST.MF' -d $T/classes
    done
  fi
  [ -d $d/res ] && [ -n "$(find $d/res -type f | head -1)" ] || continue
  # aapt v1 does not know the <id name=".."/> shorthand that newer AARs write
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m -J $GEN -M src/main/AndroidManifest.xml $S --auto-add-overlay --extra-packages $P \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
P
