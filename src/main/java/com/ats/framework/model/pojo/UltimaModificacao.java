/*
 * Moment of the last change of the records a client has seen, which a web service compares with
 * the stored one to tell whether the client must reload them.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class UltimaModificacao implements Serializable {

	private static final long serialVersionUID = -4010880437720361564L;

}
