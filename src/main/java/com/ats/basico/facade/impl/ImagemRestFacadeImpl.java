/*
 * Serves the image endpoints by staging uploads as temporary files and reading images back, either
 * from those files or from the e-commerce product store. An upload is copied to a new file in the
 * system temp directory, and the file's bare name is returned. A download given that name reads
 * the file back as PNG. Without a name, a download looks up a FotoGrade by product, grade and
 * level through produtoEcommerceBO, and answers with its bytes and stored MIME type.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ImagemRestFacade;
import com.ats.basico.model.bo.itemestoque.ProdutoEcommerceBO;
import com.ats.basico.model.bo.itemestoque.filtro.ProdutoImagemFilter;
import com.ats.basico.model.pojo.itemestoque.FotoGrade;
import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.framework.exception.ValidationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.MimetypesFileTypeMap;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.io.IOUtils;

public class ImagemRestFacadeImpl implements ImagemRestFacade {

	private ProdutoEcommerceBO<ProdutoEcommerce> produtoEcommerceBO;
    
    @Override
    public Response salvarImagem(HttpServletRequest request, long fileId, InputStream fileInputStream ) throws Throwable {
    	byte[] bytes = new byte[1024];
        // With no directory given, createTempFile puts the file in java.io.tmpdir, the same
        // directory baixarImagemTemporaria reads from, and makes the name unique.
        File file = File.createTempFile("imagem-", ".png");
        // Removal is scheduled for normal JVM shutdown, and until then the file can still be
        // fetched by name.
        file.deleteOnExit();
        int read = 0;
        try (OutputStream out = new FileOutputStream(file)) {

               while ((read = fileInputStream.read(bytes)) != -1) {
                     out.write(bytes, 0, read);
               }
        } catch (IOException e) {
               throw new ValidationException("Falha ao criar o arquivo temporário.", e);
        }	
        return Response.ok(file.getName()).build();
    }

	@Override
	public Response baixarImagem(HttpServletRequest request, long produtoId, long gradeId, int nivel, String nome) {
		// Starts as 404, so every branch below that finds no image falls through to Not Found.
		Response.ResponseBuilder builder = Response.status(Response.Status.NOT_FOUND);
		// A non-empty name takes precedence over the product identifiers; with no name and
		// produtoId 0, the response is 404.
		if (nome != null && !nome.equals("")) {
			builder = baixarImagemTemporaria(nome);
		} else if (produtoId != 0) {
			ProdutoImagemFilter filtro = new ProdutoImagemFilter(gradeId, produtoId, nivel);
			FotoGrade fotoGrade = getProdutoEcommerceBO().buscaFotoGrade(filtro);
			if (fotoGrade != null) {
				builder = Response.ok(fotoGrade.getBytes());
				builder.type(fotoGrade.getMime());
			} 
		}
		return builder.build();
	}
	
	public Response.ResponseBuilder baixarImagemTemporaria(String nome) {
		Response.ResponseBuilder builder = Response.status(Response.Status.NOT_FOUND);
		// aceita apenas um nome de arquivo simples, sem caminho
		if (!nome.equals(new File(nome).getName())) {
			return builder;
		}
		File file = new File(System.getProperty("java.io.tmpdir"), nome);
		try (FileInputStream in = new FileInputStream(file);) {
			new MimetypesFileTypeMap();
			builder = Response.ok(IOUtils.toByteArray(in));
			builder.type("image/png");
		} catch (Exception e) {
			// arquivo inexistente ou ilegível: responde 404
		}
		return builder;
	}

	public ProdutoEcommerceBO<ProdutoEcommerce> getProdutoEcommerceBO() {
		return produtoEcommerceBO;
	}

	public void setProdutoEcommerceBO(ProdutoEcommerceBO<ProdutoEcommerce> proEcommerceBO) {
		this.produtoEcommerceBO = proEcommerceBO;
	}

}
