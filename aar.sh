#!/bin/sh
# Run by Maven (antrun, generate-sources): unpacks each AAR that Maven copied into target/aar, puts its
# classes on the compile path, links all resources with Debian's aapt (R classes for the app's package,
# for the R packages the sources import and for every AAR), and writes Robolectric's test_config.properties.
set -e
t=target
# R packages that the app's own sources import besides its own (one resource table for all).
APP_R=com.ai.account:com.ai.common:com.brilaria.lazyprofit:com.nox:trade.flutter.plugins.gromore:org.obleren.permission
for a in $t/aar/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && unzip -q ../$(basename $a))
  if [ -f $d/classes.jar ]; then (cd $t/classes && unzip -qo ../../$d/classes.jar -x "META-INF/*" 2>/dev/null || [ $? = 11 ]); fi
  # Kotlin's module files, so that Kotlin finds the AARs' top-level functions (e.g. core-ktx's bundleOf)
  if [ -f $d/classes.jar ]; then (cd $t/classes && unzip -qo ../../$d/classes.jar "META-INF/*.kotlin_module" 2>/dev/null || [ $? = 11 ]); fi

done
[ -d $t/aar ] && find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
S=""; P=""
for d in $t/aar/*/; do
  [ -d $d/res ] || continue
  S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
rm -rf $t/generated-sources/r; mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages $APP_R$P
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$t/resources.ap_
android_custom_package=com.cyrinix.simplects
P
