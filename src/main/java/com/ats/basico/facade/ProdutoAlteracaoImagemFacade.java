/*
 * Contract for replacing product images from a stream, with each call in a writable transaction
 * that joins the caller's or opens a new one. An image can be attached by barcode, to an
 * e-commerce product at a given photo level and name, or to one grade of that product.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.basico.model.pojo.itemestoque.enumeration.FotoEcommerceNivelEnum;

import java.io.InputStream;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProdutoAlteracaoImagemFacade {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void atualizaImagem(String codigoBarra, InputStream inputStream);
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void atualizaImagemProdutoEcommerce(ProdutoEcommerce produto, InputStream inputStream, FotoEcommerceNivelEnum nivelFoto, String nomeFoto);
	
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	public void atualizaImagemProdutoEcommerceGrade(ProdutoEcommerce produto, Grade grade , InputStream inputStream, FotoEcommerceNivelEnum nivelFoto, String nomeFoto);
	
}
