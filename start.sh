#!/usr/bin/env bash
# Starts the app under Robolectric (see README): the stand-in server on 127.0.0.1, then the
# launcher activity through the AppStart host. --no-server starts the app with the server down.
# Extra arguments go to Maven, e.g. -Dstart.keyword=river -Dstart.seconds=12.
set -eu
cd "$(dirname "$0")"
PORT=${PORT:-8765}
if [ "${1:-}" = "--no-server" ]; then
  shift
else
  java stubs/server/standin/StandInServer.java "$PORT" stubs/server &
  SERVER=$!
  trap 'kill $SERVER' EXIT
  for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break; sleep 0.2; done
fi
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dmusic.api.host=127.0.0.1:$PORT "$@"
