#!/usr/bin/env bash
# Builds the game and opens it in MicroEmulator's window, with the ad network stand-in
# (stubs/AdServer.java) serving banners on the port that the build's Ad-Server attribute names.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
# The MIDlet's attributes, the ad server's address among them, are the jar's manifest.
(cd target && jar xf world-drag-race.jar META-INF/MANIFEST.MF)
port=$(sed -n 's#^Ad-Server: http://localhost:\([0-9]*\)/.*#\1#p' target/META-INF/MANIFEST.MF)
java stubs/AdServer.java "$port" stubs/banners &
trap 'kill $!' EXIT
java -cp target/microemulator.jar:target/world-drag-race.jar org.microemu.app.Main \
	peldeVex.ApplicationMidlet --propertiesjad target/META-INF/MANIFEST.MF
