#!/usr/bin/env bash
# Makes a Debian machine ready for the tests and the example: MariaDB with database fq, user fq/fq
# and table PFW, and Xvfb for the release-info window. Safe to run twice.
set -e
cd "$(dirname "$0")/.."
missing=""
command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || missing="$missing mariadb-server"
command -v xvfb-run >/dev/null 2>&1 || missing="$missing xvfb"
if [ -n "$missing" ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y $missing
fi
service mariadb start
mariadb -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS fq;
CREATE USER IF NOT EXISTS 'fq'@'localhost' IDENTIFIED BY 'fq';
CREATE USER IF NOT EXISTS 'fq'@'127.0.0.1' IDENTIFIED BY 'fq';
GRANT ALL PRIVILEGES ON fq.* TO 'fq'@'localhost';
GRANT ALL PRIVILEGES ON fq.* TO 'fq'@'127.0.0.1';
SQL
mariadb -u root fq < src/main/resources/sql/PFW-mariadb.sql
