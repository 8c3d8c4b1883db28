/*
 * Filter of the goods reception: dispatches still to be received, received ones, or both.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusRecepcaoMercadoria {

	PENDENTE, CONFIRMADO, TODOS;

}
