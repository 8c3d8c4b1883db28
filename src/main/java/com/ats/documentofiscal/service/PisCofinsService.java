/*
 * PIS and COFINS rules used while a note is imported.
 */
package com.ats.documentofiscal.service;

public interface PisCofinsService {
}
