/*
 * Stand-in for org.brazilutils.br.uf.UF (brazilutils, served by no registry): the 27 Brazilian
 * federative units by their two-letter code, so that valueOf turns an address's UF text into a
 * constant (an unknown code throws IllegalArgumentException) and values lists them all.
 */
package org.brazilutils.br.uf;

public enum UF {
	AC, AL, AM, AP, BA, CE, DF, ES, GO, MA, MG, MS, MT, PA, PB, PE, PI, PR, RJ, RN, RO, RR, RS, SC, SE, SP, TO
}
