#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it on localhost, creates the
# database and its user, and loads the schema into a database that has no tables yet.
# Settings (environment): DB_NAME, DB_USER, DB_PASSWORD; the defaults match the code's defaults.
set -euo pipefail
DB_NAME=${DB_NAME:-jira_backend}
DB_USER=${DB_USER:-jira}
DB_PASSWORD=${DB_PASSWORD:-jira}
SUDO=$([ "$(id -u)" = 0 ] || echo sudo)
schema="$(cd "$(dirname "$0")/.." && pwd)/data/src/main/resources/db/schema.sql"

if [ ! -x /usr/sbin/mariadbd ]; then
    $SUDO apt-get update
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y mariadb-server
fi
if ! $SUDO mariadb-admin ping --silent 2>/dev/null; then
    $SUDO service mariadb start
fi

$SUDO mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\`;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
SQL
tables=$($SUDO mariadb -N -e "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = '$DB_NAME'")
if [ "$tables" = 0 ]; then
    $SUDO mariadb "$DB_NAME" < "$schema"
fi
echo "MariaDB is up on localhost with database $DB_NAME"
