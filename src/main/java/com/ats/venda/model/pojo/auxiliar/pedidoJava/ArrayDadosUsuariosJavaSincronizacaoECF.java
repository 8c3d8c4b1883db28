/*
 * Array of DadosUsuariosJavaSincronizacaoECF that the order import web service exchanges with the ECF point of
 * sale; the getter returns the array that the setter received, null until set.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class ArrayDadosUsuariosJavaSincronizacaoECF {

	private DadosUsuarioJavaSincronizacaoECF[] usuarios;

	public DadosUsuarioJavaSincronizacaoECF[] getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(DadosUsuarioJavaSincronizacaoECF[] usuarios) {
		this.usuarios = usuarios;
	}
}
