package fr.brisarex.webapp.server.servlet;

import fr.brisarex.core.commons.TdropEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class imageServlet extends HttpServlet {

    /** 
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
     * @param request servlet request
     * @param response servlet response
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String iconPath = request.getParameter("path");
        // Only the part from the last '/' on is kept, slash included; File(parent, child) still
        // resolves it under the icons directory.
        int slashindex = iconPath.lastIndexOf('/');
        if(slashindex != -1) {
          // We get rid of path information in case it exists
          iconPath = iconPath.substring(slashindex);
        }
        // With no '.', lastIndexOf gives -1, so the whole name becomes the extension: "logo" gives
        // "image/logo".
        String extension = iconPath.substring(iconPath.lastIndexOf('.')+1);
        response.setContentType("image/" + extension);
        File iconsDir = new File(TdropEnvironment.getIconsDirectory());
        File icon = new File(iconsDir,iconPath);
        String base = iconsDir.getCanonicalPath();
        // The trailing separator stops a sibling such as "icons2" from passing the prefix test
        // against "icons".
        if(!base.endsWith(File.separator)) {
          base += File.separator;
        }
        // Canonical paths resolve ".." and links, so only files under the icons directory are
        // streamed; otherwise the response has a content type but no body.
        if(icon.exists() && icon.getCanonicalPath().startsWith(base)) {
          try (FileInputStream in = new FileInputStream(icon)) {
            ServletOutputStream outputStream = response.getOutputStream();
            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int n; (n = in.read(buffer)) != -1;) {
              outputStream.write(buffer, 0, n);
            }
            outputStream.close();
          }
        }
    }

    /** 
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }

    /** 
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        processRequest(request, response);
    }
}
