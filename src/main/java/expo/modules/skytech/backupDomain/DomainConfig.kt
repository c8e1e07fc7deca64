package expo.modules.skytech.backupDomain

/** A working domain (null when none answered) and the backup domains to try. */
data class DomainConfig(val primary: String?, val backups: List<String>)
