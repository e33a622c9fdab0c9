#!/bin/bash
# The app's start: builds, starts the backend stand-in on this machine, runs the launcher under
# Robolectric, prints the texts the first screen shows and writes a screenshot under target/.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
