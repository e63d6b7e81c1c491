#!/bin/sh
# Unpacks the library AARs that Maven copied into $1, and has aapt make R (for the app and for each
# AAR's package) and the resources apk that Robolectric loads.
set -e
aars=$1; gen=$2; apk=$3; frameworkRes=$4
S=''; P=''
for f in "$aars"/*.aar; do
	d=${f%.aar}
	mkdir -p "$d"
	(cd "$d" && jar xf "$f")
	case $d in */monitor|*/espresso-idling-resource) continue;; esac
	if [ -d "$d/res" ]; then
		S="$S -S $d/res"
		P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
	fi
done
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --non-constant-id -J "$gen" -M src/main/AndroidManifest.xml \
	-S src/main/res $S -A src/main/assets -I "$frameworkRes" --extra-packages "${P#:}" -F "$apk"
