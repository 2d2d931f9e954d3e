#!/bin/sh
# Runs in generate-sources, after maven-dependency-plugin copied every AAR to target/aar/.
# 1) unzips each AAR and puts its classes.jar (and libs/*.jar) into target/classes,
#    so kotlinc, javac and surefire see them;
# 2) compiles app + library resources with Debian's aapt into target/resources.ap_ (read by
#    Robolectric) and R.java for the app and every library package (target/generated-sources/r).
set -eu
mkdir -p target/classes target/generated-sources/r src/main/assets
pkgs=com.cynovan.apps
set --
for a in target/aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d target/classes
  done
  # aapt 1 knows no <id name=".."/> (aapt 2 syntax), and framework-res.apk (API 29) has no
  # android:lStar (API 31): a local attr keeps R.styleable.ColorStateListItem_android_lStar
  find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' {} +
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"/AndroidManifest.xml | head -n 1)
  # the old support library's resources clash with androidx.core's renamed copies of them
  # (same names): keep androidx's, the R class of android.support.compat is generated all the same
  [ -d "$d"/res ] && [ "$p" != android.support.compat ] && set -- "$@" -S "$d"/res
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "$@" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J target/generated-sources/r -F target/resources.ap_
