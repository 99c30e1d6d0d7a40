#!/bin/sh
# Starts the app in its host (Robolectric): reads commands from standard input and prints the
# screen after each (see README). "./run-app.sh fresh" starts with the app's data wiped.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/host.cp -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/host.cp):target/aars/monitor/classes.jar" \
  com.miterio.carmaintain.host.AppHost "$@"
