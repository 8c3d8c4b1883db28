/*
 * Settings of the multi-store system handed to the material registration screen.
 */
package com.ats.basico.model.pojo.itemestoque;

import java.io.Serializable;

public class ParametroSistemaMultiLoja implements Serializable {

	private static final long serialVersionUID = 1850991096137121123L;
}
