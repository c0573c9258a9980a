#!/usr/bin/env bash
# Starts the stubs/ feed server on PORT (default 8765), runs the app in Robolectric from its
# launcher activity into MainActivity, prints the wallpapers its first screen shows, and ends.
set -euo pipefail
cd "$(dirname "$0")"
out=$(mktemp)
java stubs/server/feed/FeedServer.java "${1:-8765}" > "$out" &
server=$!
trap 'kill $server 2>/dev/null; rm -f "$out"' EXIT
until grep -q config.url "$out"; do
  kill -0 $server 2>/dev/null || { echo "the feed server did not start" >&2; exit 1; }
  sleep 0.2
done
echo "Feed server: $(cat "$out")"
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false $(cat "$out")
