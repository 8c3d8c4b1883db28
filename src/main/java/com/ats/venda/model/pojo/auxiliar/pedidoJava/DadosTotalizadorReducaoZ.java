/*
 * One totalizer element of a Z reduction sent by the Delphi ECF client.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosTotalizadorReducaoZ {
}
