# Makes R and the resource apk with Debian's aapt from src/main/res and the AARs' resources,
# and unpacks the AARs' classes where the compiler and the tests find them.
set -e
cd target
rm -rf aar-x r && mkdir -p aar-x r classes test-classes
S=() P=
for a in aar/*.aar; do
  d=aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  case $a in *androidx.test*) c=test-classes ;; *) c=classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $c
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${P#:}" -J r -F resources.ap_
