#!/usr/bin/env bash
# Starts the program: MainActivity under Robolectric (src/test/kotlin/com/dortatra/tv/AppDriver.kt),
# then replays the steps given. Screens print to the console, screenshots go to target/driver/.
# Usage: tools/start.sh [--tv] [step ...]     e.g. tools/start.sh --tv "key=DPAD_DOWN" "click=Add account"
set -euo pipefail
cd "$(dirname "$0")/.."
qualifiers=""
if [ "${1:-}" = --tv ]; then qualifiers="w960dp-h540dp-land-television"; shift; fi
steps=$(IFS=';'; echo "$*")
mvn -B test -Dtest=AppDriver -Dsurefire.failIfNoSpecifiedTests=false \
  -Ddriver.qualifiers="$qualifiers" -Ddriver.steps="$steps" | sed -n '/^=== screen/,/^\[INFO\] Tests run/p;/ERROR/p'
