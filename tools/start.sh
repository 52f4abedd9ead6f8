#!/bin/bash
# The start: builds the app, starts the server stand-in (stubs/server) and runs the app under
# Robolectric as a phone would; commands are read from standard input (type "help").
# Usage: bash tools/start.sh            (interactive)
#        bash tools/start.sh < cmds.txt (a file of commands)
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2
STATE=target/server-state
mkdir -p $STATE
rm -f target/jvm-opts.txt
python3 stubs/server/server.py --port 0 --state $STATE --jvm-opts target/jvm-opts.txt < /dev/null &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 100); do [ -s target/jvm-opts.txt ] && break; sleep 0.1; done
java $(cat target/jvm-opts.txt) -Drobolectric.usePreinstrumentedJars=false \
  -cp target/test-classes:target/classes:$(cat target/cp.txt) com.gba.a.AppShell
