/*
 * Empty interface with no members, so implementing it adds no methods.
 */
package com.ats.framework.view.bean;

public interface CampoLivreDialogoManutencaoBean {
}
