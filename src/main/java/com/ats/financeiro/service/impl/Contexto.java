/* HEADER */
package com.ats.financeiro.service.impl;

import java.io.Serializable;

public class Contexto implements Serializable {

	private static final long serialVersionUID = 1219833440958828393L;

}
