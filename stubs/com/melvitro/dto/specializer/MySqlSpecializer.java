// Stand-in for the DTO framework's SQL dialect of MySQL and MariaDB, which DtoDSService.specialize()
// gives for their URLs.
package com.melvitro.dto.specializer;

public class MySqlSpecializer
{
}
