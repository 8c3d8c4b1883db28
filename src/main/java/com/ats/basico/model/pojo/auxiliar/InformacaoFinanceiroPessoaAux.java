/*
 * Financial summary of a person shown to the approver of a release.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

public class InformacaoFinanceiroPessoaAux implements Serializable {

	private static final long serialVersionUID = -1753925504632816450L;
}
