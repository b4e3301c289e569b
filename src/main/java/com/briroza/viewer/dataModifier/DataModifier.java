/*
 * Loads a model into the viewer from a plain OBJ file, an FFS file or an XML file, and tells
 * registered observers what happened at each step. FFS and XML data are first written out as an
 * OBJ at the viewer's model path and then go through the same loader as a plain OBJ. Every load
 * follows the same order: clear the old geometries, load the OBJ (this adds it to the display and
 * sends an AddElement event), pick a 3D or 2D texture mode, fill the vertex texture coordinates,
 * center and fit the display, then send a load event for the file type. loadedModels is the shared
 * state: the texture steps read the main model at index 0, and an XML image is added after it. The
 * loader never puts the main model into that list itself; this class fills that slot only through
 * addModelGeomAt.
 */
package com.briroza.viewer.dataModifier;

import com.briroza.viewer.Viewer;
import com.briroza.viewer.data.Data;
import com.briroza.viewer.data.FFSData;
import com.briroza.viewer.data.XMLData;
import com.briroza.viewer.data.xml.Xml;
import com.briroza.viewer.notifiers.AddElement;
import com.briroza.viewer.notifiers.ClearItems;
import com.briroza.viewer.notifiers.FFSDataLoaded;
import com.briroza.viewer.notifiers.OBJDataLoaded;
import com.briroza.viewer.notifiers.ResetDataModifier;
import com.briroza.viewer.notifiers.XMLDataLoaded;
import com.briroza.viewer.utils.Path;
import com.briroza.viewer.utils.Utils;
import com.briroza.viewer.utils.ViewerVariables;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.JOptionPane;

import jv.geom.PgElementSet;
import jv.geom.PgTexture;
import jv.loader.PgObjLoader;
import jv.objectGui.PsImage;
import jv.project.PgJvxSrc;
import jv.project.PvDisplayIf;
import jv.vecmath.PdVector;

public class DataModifier extends Observable {
    private String folderPath;
    /**
     * For OBJ and FFS loads this is set by setIs3DForObjLoad. For XML loads it comes from the
     * data. reloadModel keeps the value from the first load.
     */
    private boolean is3DObjModel;
    /**
     * Together with the minimum, holds the value range found by the last texture pass. Both are
     * left unchanged when that pass sees no vertices.
     */
    private double maxValueOfCurrentModel;
    private double minValueOfCurrentModel;
    /**
     * Index 0 is the main model and index 1 is an optional XML image. Only indexes 0 and 1 are
     * removed from the viewer by clearItems.
     */
    private List<PgJvxSrc> loadedModels;
    private Viewer viewer;
    private boolean isFirstData;
    /**
     * The OBJ that reloadModel rewrites and loads again.
     */
    private Path objPath;
    private Data data;

    public DataModifier(Viewer modelViewer, boolean is1stData) {
        this.viewer = modelViewer;
        this.loadedModels = new ArrayList<PgJvxSrc>();
        this.isFirstData = is1stData;
    }

    /**
     * texturePath may be null. In that case loadObjModel looks for a JPG or PNG file with the same
     * base name as the OBJ.
     */
    public void loadOBJFile(String objFilePath, String texturePath) {
        this.clearItems();
        this.objPath = new Path(objFilePath);
        if (this.loadObjModel(objPath.getFilePathURL(), texturePath)) {
            this.setIs3DForObjLoad();
            if (this.is3DObjModel)
                this.set3DTexturePoint();
            else
                this.set2DTexturePoint();
            this.viewer.getDisplay().center();
            this.viewer.getDisplay().fit();
            this.setChanged();
            this.notifyObservers(new OBJDataLoaded(this));
        }
    }

    public void loadFFSFile(String ffsFilePath, double radiusOffset) {
        this.data = new FFSData(ffsFilePath, radiusOffset);
        // The old geometries are cleared only after this check, so a failed FFS load leaves them
        // on screen. By then, though, data already holds the new FFSData.
        if (!this.data.isDataLoaded())
            return;

        // when loading a FFS file, a corresponding OBJ file is written in the
        // models folder
        this.data.writeDataToObj(Viewer.MODEL_URL_PATH, 0, 1, 1.0, 0.0, radiusOffset, false, 0, 0);

        // the OBJ just created is now loaded in app
        this.clearItems();
        this.objPath = new Path(Viewer.MODEL_STRING_PATH);
        if (this.loadObjModel(this.objPath.getFilePathURL(), null)) {
            this.setIs3DForObjLoad();
            if (this.is3DObjModel)
                this.set3DTexturePoint();
            else
                this.set2DTexturePoint();
            this.viewer.getDisplay().center();
            this.viewer.getDisplay().fit();
            this.setChanged();
            // The overall minimum and maximum are rounded to two decimals for the event.
            this.notifyObservers(new FFSDataLoaded(Utils.roundValue(this.data.getMinOfAll(), 2),
                    Utils.roundValue(this.data.getMaxOfAll(), 2), this.data.getFrequency(),
                    this.data.getFrequencyUnit(), radiusOffset));
        }
    }

    public void loadXmlFile(String xmlFilePath) {
        // Unlike the FFS path, clearing comes before the data check, so a failed XML load leaves
        // the view empty.
        this.clearItems();
        this.data = new XMLData(new Path(xmlFilePath).getFilePathURL());
        if (!this.data.isDataLoaded())
            return;
        // The XML data decides 3D or 2D here, instead of checking vertices for negative z.
        this.is3DObjModel = this.data.is3DMeasures();
        this.objPath = new Path(Viewer.MODEL_STRING_PATH);
        // The quality ratio has to be set up before writeDataToObj, because writeDataToObj reads
        // it through getRatio.
        this.viewer.initQualityRatio(this);
        // By position these arguments are: frequency column 0, multiplier 1.0, angle offset 0.0,
        // and the XML's R0 as radius offset. reloadModel passes the same slots.
        this.data.writeDataToObj(this.objPath.getFilePathURL(), 0, this.getRatio(), 1.0, 0.0,
                this.data.getXml().getR0(), false, 0, 0);
        if (this.loadObjModel(this.objPath.getFilePathURL(), null)) {
            // An Object3d component is chosen before a plain image path. When neither is present,
            // no image is added.
            if (this.data.getXml().contains("Component", "Object3d")) {
                URL urlImage = this.data.getXml().getUrlFromXmlFolderPath(this.data.getXml().getObj3DImg());
                this.loadImageAssociatedToXMLFile(urlImage, true);
            } else if (this.data.getXml().getImagePath() != null) {
                URL urlImage = this.data.getXml().getUrlFromXmlFolderPath(this.data.getXml().getImagePath());
                this.loadImageAssociatedToXMLFile(urlImage, false);
            }
            if (this.is3DObjModel)
                this.set3DTexturePoint();
            else
                this.set2DTexturePoint();
            this.viewer.getDisplay().center();
            this.viewer.getDisplay().fit();
            this.setChanged();
            // The cast holds because data was set to an XMLData at the top of this method.
            this.notifyObservers(new XMLDataLoaded(this, ((XMLData) this.data).getXml()));
        }
    }

    /**
     * Builds an image geometry beside the main model. It is either a textured OBJ named in the XML
     * or a flat textured quad made from the image sizes. Either way it is added to the viewer and
     * to loadedModels, and observers get an AddElement with index 1.
     */
    private void loadImageAssociatedToXMLFile(URL imagePath, boolean isFromObject) {
        PgJvxSrc image = new PgJvxSrc();
        if (isFromObject) {
            PgObjLoader objImg = new PgObjLoader();
            String objFile = this.data.getXml().getObj3DPath();
            try {
                URL objUrl = this.data.getXml().getUrlFromXmlFolderPath(objFile);
                if (!objImg.load(new BufferedReader(new InputStreamReader(objUrl.openStream())))) {
                    JOptionPane.showMessageDialog(null, "Could not load the object of this image", "loading 3D image",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            } catch (IOException e) {
                // Before the error message, the viewer, its geometry and its display are refreshed
                // and the camera distance is set to 1000.
                this.viewer.update(this.viewer);
                this.viewer.getGeometry().update(this.viewer.getGeometry());
                this.viewer.getDisplay().update(this.viewer.getDisplay());
                this.viewer.getDisplay().getCamera().setDist(1000);
                JOptionPane.showMessageDialog(null, "The file \"" + objFile + "\" is not found", "loading 3D image",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Only the first geometry in the image's OBJ is used.
            image = objImg.getGeometries()[0];
            image.showTransparency(true);
            image.setTransparency(0);
            PsImage texImage = new PsImage(imagePath);
            if (texImage != null) {
                texImage.loadImage();
                Image img = texImage.getImage();
                if (img != null) {
                    image.setTextureImage(img);
                    image.showElementTexture(true);
                    image.update(image);
                }
            }
        } else {
            // if the image is not obtained from a 3D object build a quadrilater
            PgElementSet imageGeom = new PgElementSet(3);
            PdVector[] quadr = new PdVector[4];
            Double offsetX, offsetY, offsetZ;
            // if the image is plane, it is build along the 2 axis equal to 0
            if (!this.data.getXml().isEmpty("Component", "Image", "Xsize")
                    && !this.data.getXml().isEmpty("Component", "Image", "Ysize")) {
                Double xSize = this.data.getXml().getImageXsize();
                Double ySize = this.data.getXml().getImageYsize();
                quadr[0] = new PdVector(0, 0, 0);
                quadr[1] = new PdVector(xSize, 0, 0);
                quadr[2] = new PdVector(xSize, ySize, 0);
                quadr[3] = new PdVector(0, ySize, 0);
            }
            // else if image is horizontal, it is build along the 2 axis equal
            // to 0
            else if (!this.data.getXml().isEmpty("Component", "Image", "Xsize")
                    && !this.data.getXml().isEmpty("Component", "Image", "Zsize")) {
                Double xSize = this.data.getXml().getImageXsize();
                Double zSize = this.data.getXml().getImageZsize();
                // These corners go around in a different order than in the other two cases. The
                // element normals come from this order, and backfaces are hidden below, so the
                // order decides which face of the quad is drawn.
                quadr[0] = new PdVector(xSize, 0, 0);
                quadr[1] = new PdVector(0, 0, 0);
                quadr[2] = new PdVector(0, 0, zSize);
                quadr[3] = new PdVector(xSize, 0, zSize);
            } else {
                // This fallback reads Ysize and Zsize without checking that either is present.
                Double ySize = this.data.getXml().getImageYsize();
                Double zSize = this.data.getXml().getImageZsize();
                quadr[0] = new PdVector(0, 0, 0);
                quadr[1] = new PdVector(0, ySize, 0);
                quadr[2] = new PdVector(0, ySize, zSize);
                quadr[3] = new PdVector(0, 0, zSize);
            }
            imageGeom.buildQuadr(quadr, 2, 2);
            imageGeom.makeVertexNormals();
            imageGeom.makeElementNormals();
            // Texture coordinates are made for the same 2 by 2 layout that was passed to
            // buildQuadr.
            imageGeom.makeQuadrElementTexture(2, 2);
            imageGeom.showElementTexture(true);
            offsetX = this.data.getXml().getImageXOffset();
            offsetY = this.data.getXml().getImageYOffset();
            offsetZ = this.data.getXml().getImageZOffset();
            // The quad is built anchored at the origin and only then moved by the XML offsets.
            imageGeom.translate(new PdVector(offsetX, offsetY, offsetZ));
            imageGeom.setTransparency(0);
            imageGeom.showTransparency(true);
            PsImage img = new PsImage(imagePath);
            img.loadImage();
            PgTexture texture = new PgTexture();
            texture.setImage(img.getImage());
            imageGeom.setTexture(texture);
            imageGeom.showBackface(false);
            // The element set is converted to a PgJvxSrc so it can be stored and named like the
            // main model.
            image = imageGeom.getJvx();
        }
        // The name is the last path segment of the URL file part, for example ".../img/photo.png"
        // becomes "photo.png".
        String name = imagePath.getFile().substring(imagePath.getFile().lastIndexOf("/") + 1);
        image.setName(name);
        this.viewer.addGeometry(image);
        this.loadedModels.add(image);
        this.setChanged();
        this.notifyObservers(new AddElement(image, image.getName(), this.viewer, 1, this));
    }

    /**
     * frequencyColumn counts from 1 and is turned into a 0-based column. It needs data and objPath
     * from an earlier FFS or XML load and a model at index 0. The dimension is not checked again,
     * so the texture mode from the first load stays.
     */
    public void reloadModel(int frequencyColumn, double multiplier, double angleOffset, double radiusOffset) {
        this.data.writeDataToObj(this.objPath.getFilePathURL(), frequencyColumn - 1, this.getRatio(),
                multiplier, angleOffset, radiusOffset, false, 0, 0);
        this.viewer.removeGeometry(this.loadedModels.get(0));
        this.loadedModels.remove(0);
        if (this.loadObjModel(this.objPath.getFilePathURL(), null)) {
            if (this.is3DObjModel)
                this.set3DTexturePoint();
            else
                this.set2DTexturePoint();
        }
    }

    /**
     * The viewer's quality ratio, or 1 when it does not divide this data's column count: the
     * writers keep one point in ratio along each line and size their arrays for whole lines.
     */
    private int getRatio() {
        int ratio = this.viewer.getCurrentRatio();
        // For example, with 360 columns a ratio of 4 is kept, but a ratio of 7 leaves 3 over and
        // gives 1.
        return (this.data.getNumberOfColumnOfDataMatrix() % ratio == 0) ? ratio : 1;
    }

    /**
     * Shows a dialog and returns false when the OBJ cannot be read or parsed. On success it names
     * the first geometry, sends AddElement with index 0, applies a texture, adds the geometry to
     * the viewer and resets the clip bounds.
     */
    private boolean loadObjModel(URL objFilePath, String textureFilePath) {
        PgObjLoader objModel = new PgObjLoader();
        try {
            if (!objModel.load(new BufferedReader(new InputStreamReader(objFilePath.openStream())))) {
                JOptionPane.showMessageDialog(null, "error while loading the OBJ file : " + objFilePath
                        + " probably not well formated", "loading OBJ file", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(null, "The OBJ file : " + objFilePath + " couldn't be found",
                    "loading OBJ file", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (ConnectException e) {
            JOptionPane.showMessageDialog(null, "The OBJ file : " + objFilePath + " couldn't be reached, connection issue",
                    "loading OBJ file", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "The OBJ file : " + objFilePath + " is founded but an IOException occur",
                    "loading OBJ file", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
            return false;
        }

        PgJvxSrc modelGeom = new PgJvxSrc();
        modelGeom.init();
        modelGeom = objModel.getGeometries()[0];
        String name;
        // When data is loaded, the display name comes from the data file rather than the written
        // OBJ. For example, "/data/run1.ffs" gives "run1.ffs" after the directory is cut off
        // below.
        if (!this.isDataLoaded())
            name = objFilePath.getFile().substring(objFilePath.getFile().lastIndexOf("/") + 1);
        else
            name = this.data.getFilePath();

        name = name.substring(name.lastIndexOf("/") + 1);

        modelGeom.setName(name);
        this.setChanged();
        // Observers hear about the geometry before it gets a texture and before it is added to the
        // viewer.
        this.notifyObservers(new AddElement(modelGeom, name, this.viewer, 0, this));

        // An OBJ with its own "vt" lines keeps its texture coordinates and gets an image file. Any
        // other OBJ gets generated vertex textures and the viewer's image texture.
        if (this.hasVertexTexture(objFilePath)) {
            String imgStringPath = objFilePath.toString();
            Image img = null;
            if (textureFilePath != null) {
                Path path = new Path(textureFilePath);
                PsImage texImage = new PsImage(path.getFilePathURL());
                img = texImage.getImage();
                modelGeom.setTextureImage(img);
                modelGeom.showElementTexture(true);
                modelGeom.update(modelGeom);
            } else {
                // The last four characters are swapped for the image extension, so "model.obj"
                // becomes "model.jpg". The JPG is tried first, then the PNG.
                Path pathJpg = new Path(imgStringPath.substring(0, imgStringPath.length() - 4) + ".jpg");
                Path pathPng = new Path(imgStringPath.substring(0, imgStringPath.length() - 4) + ".png");
                try {
                    // The stream is opened only to check that the file exists, and closed at once.
                    pathJpg.getFilePathURL().openStream().close();
                    PsImage texImage = new PsImage(pathJpg.getFilePathURL());
                    img = texImage.getImage();
                    modelGeom.setTextureImage(img);
                    modelGeom.showElementTexture(true);
                    modelGeom.update(modelGeom);
                } catch (IOException e) {
                    try {
                        pathPng.getFilePathURL().openStream().close();
                        PsImage texImage = new PsImage(pathPng.getFilePathURL());
                        img = texImage.getImage();
                        modelGeom.setTextureImage(img);
                        modelGeom.showElementTexture(true);
                        modelGeom.update(modelGeom);
                    } catch (IOException e1) {
                        JOptionPane
                                .showMessageDialog(
                                        null,
                                        "Can only load JPG or PNG texture for OBJ file that possess complex vertex texture (vt in OBJ File)\n",
                                        "loading OBJ file", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } else {
            modelGeom.assureVertexTextures();
            // setImageTexture works on loadedModels index 0, not on modelGeom directly, and does
            // nothing while that list is empty.
            this.setImageTexture();
        }

        if (this.isDataLoaded())
            modelGeom.setCenter(new PdVector(this.data.getXOffset(), this.data.getYOffset(), this.data.getZOffset()));
        PvDisplayIf display = this.viewer.getDisplay();
        display.setEnabledAnimation(false);
        modelGeom.showTransparency(true);
        modelGeom.setTransparency(0);
        this.viewer.addGeometry(modelGeom);

        // All three axes get unbounded clip limits, so turning clipping on hides nothing until the
        // bounds are changed.
        double[] tab = { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY };
        display.setClipBounds(2, tab);
        display.setClipBounds(1, tab);
        display.setClipBounds(0, tab);
        display.setEnabledClipBounds(true);
        return true;
    }

    public void addModelGeomAt(PgJvxSrc model, int index) {
        // Inserting shifts any existing entry at that index or after it up by one.
        this.loadedModels.add(index, model);
    }

    public void copyZDataToClipboard() {
        this.data.copyZDataToClipboard();
    }

    public void resetData() {
        this.clearItems();
        this.is3DObjModel = false;
        if (this.data != null)
            this.data.resetData();
        this.setChanged();
        this.notifyObservers(new ResetDataModifier());
    }

    /**
     * Removes at most the geometries at index 1 and then index 0 from the viewer, then empties the
     * whole list. Observers get ClearItems even when there was nothing to remove.
     */
    private void clearItems() {
        if (!this.loadedModels.isEmpty()) {
            if (this.loadedModels.size() > 1)
                this.viewer.removeGeometry(this.loadedModels.get(1));
            this.viewer.removeGeometry(this.loadedModels.get(0));
        }
        this.loadedModels.clear();
        this.setChanged();
        this.notifyObservers(new ClearItems());
    }

    /**
     * Reads the OBJ a second time and returns true on the first line starting with "vt". A read
     * error prints the stack trace and counts as no vertex texture.
     */
    private boolean hasVertexTexture(URL model) {
        String line;
        try (BufferedReader objFile = new BufferedReader(new InputStreamReader(model.openStream()))) {
            while ((line = objFile.readLine()) != null) {
                if (line.startsWith("vt"))
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies the viewer's texture image to the model at index 0 with vertex texture display
     * turned on. It does nothing if the image fails to load or no model is stored.
     */
    public void setImageTexture() {
        PsImage texImage = new PsImage(this.viewer.getImageTextureUrl());
        if ((texImage != null) && texImage.loadImage()) {
            Image img = texImage.getImage();
            if ((img != null) && (!this.loadedModels.isEmpty())) {
                PgJvxSrc model = this.loadedModels.get(0);
                model.setTextureImage(img);
                model.showVertexTexture(true);
                model.update(model);
            }
        }
    }

    /**
     * The model counts as 3D as soon as any vertex has a negative z. A surface whose heights are
     * all zero or above counts as 2D.
     */
    private void setIs3DForObjLoad() {
        PgJvxSrc model = this.loadedModels.get(0);
        for (int i = 0; i < model.getNumVertices(); i++) {
            double z = model.getVertex(i).m_data[2];
            if (z < 0) {
                this.is3DObjModel = true;
                return;
            }
        }
        this.is3DObjModel = false;
    }

    /**
     * Sets both texture coordinates of each vertex to its normalized distance from the origin. For
     * cylinder data it uses the distance from the z axis instead. For example, with min 2 and max
     * 6, a vertex at distance 5 maps to (5 - 2) / 4 = 0.75. When min equals max, the divisor 0.05
     * maps every vertex to 0.
     */
    public void set3DTexturePoint() {
        PgJvxSrc model = this.loadedModels.get(0);
        PdVector[] texCoord = model.getVertexTextures();
        this.setMinMaxFor3DObjFile();
        double div;
        if (this.minValueOfCurrentModel == this.maxValueOfCurrentModel)
            div = 0.05;
        else
            div = this.maxValueOfCurrentModel - this.minValueOfCurrentModel;
        if (texCoord != null) {
            // A plain OBJ has no loaded data and is treated as a 3D object.
            if (!this.isDataLoaded() || !this.data.isCylinderMeasures()) { // objet 3D
                // The loop runs over the texture array but reads vertices by the same index, so it
                // needs at least as many vertices as texture entries.
                for (int i = 0; i < texCoord.length; i++) {
                    double x = model.getVertex(i).m_data[0];
                    double y = model.getVertex(i).m_data[1];
                    double z = model.getVertex(i).m_data[2];
                    double value = Math.sqrt(x * x + y * y + z * z);
                    double finalValue = (value - this.minValueOfCurrentModel) / div;
                    texCoord[i].m_data[0] = finalValue;
                    texCoord[i].m_data[1] = finalValue;
                }
            } else { // objet 2D
                for (int i = 0; i < texCoord.length; i++) {
                    double x = model.getVertex(i).m_data[0];
                    double y = model.getVertex(i).m_data[1];
                    double value = Math.sqrt(x * x + y * y);
                    double finalValue = (value - this.minValueOfCurrentModel) / div;
                    texCoord[i].m_data[0] = finalValue;
                    texCoord[i].m_data[1] = finalValue;
                }
            }
        }
        model.update(model);
    }

    /**
     * Uses the same distance measure as set3DTexturePoint. The first vertex seeds both bounds, so
     * an else-if is enough for the rest. An empty model leaves the previous range in place.
     */
    private void setMinMaxFor3DObjFile() {
        PgJvxSrc model = this.loadedModels.get(0);
        int size = model.getNumVertices();
        if (!this.isDataLoaded() || !this.data.isCylinderMeasures()) { // objet 3D
            for (int i = 0; i < size; i++) {
                double x = model.getVertex(i).m_data[0];
                double y = model.getVertex(i).m_data[1];
                double z = model.getVertex(i).m_data[2];
                double value = Math.sqrt(x * x + y * y + z * z);
                if (i == 0)
                    this.minValueOfCurrentModel = this.maxValueOfCurrentModel = value;
                if (this.maxValueOfCurrentModel < value)
                    this.maxValueOfCurrentModel = value;
                else if (this.minValueOfCurrentModel > value)
                    this.minValueOfCurrentModel = value;
            }
        } else { // objet 2D
            for (int i = 0; i < size; i++) {
                double x = model.getVertex(i).m_data[0];
                double y = model.getVertex(i).m_data[1];
                double value = Math.sqrt(x * x + y * y);
                if (i == 0)
                    this.minValueOfCurrentModel = this.maxValueOfCurrentModel = value;
                if (this.maxValueOfCurrentModel < value)
                    this.maxValueOfCurrentModel = value;
                else if (this.minValueOfCurrentModel > value)
                    this.minValueOfCurrentModel = value;
            }
        }
    }

    /**
     * Same normalization as the 3D case, but based on each vertex's z value. For example, with z
     * values from -1 to 3, a vertex at z = 0 maps to 0.25.
     */
    public void set2DTexturePoint() {
        PgJvxSrc model = this.loadedModels.get(0);
        PdVector[] texCoord = model.getVertexTextures();
        this.setMinMaxFor2DObjFile();
        double div;
        if (this.minValueOfCurrentModel == this.maxValueOfCurrentModel)
            div = 0.05;
        else
            div = this.maxValueOfCurrentModel - this.minValueOfCurrentModel;
        if (texCoord != null) {
            for (int i = 0; i < texCoord.length; i++) {
                double value = model.getVertex(i).m_data[2];
                double finalValue = (value - this.minValueOfCurrentModel) / div;
                texCoord[i].m_data[0] = finalValue;
                texCoord[i].m_data[1] = finalValue;
            }
        }
        model.update(model);
    }

    private void setMinMaxFor2DObjFile() {
        PgJvxSrc model = this.loadedModels.get(0);
        int size = model.getNumVertices();
        // Both bounds are seeded from vertex 0's z before the loop. Checking vertex 0 again in the
        // loop changes nothing.
        this.maxValueOfCurrentModel = this.minValueOfCurrentModel = model.getVertex(0).m_data[2];
        for (int i = 0; i < size; i++) {
            double val = model.getVertex(i).m_data[2];
            if (this.maxValueOfCurrentModel < val)
                this.maxValueOfCurrentModel = val;
            else if (this.minValueOfCurrentModel > val)
                this.minValueOfCurrentModel = val;
        }
    }

    public void setFolderPath(String absoluteFilePath) {
        // A backslash is searched for only when the path has no forward slash. The separator is
        // kept, so "C:\data\a.xml" gives "C:\data\". With no separator at all, the index becomes 0
        // and no folder part is kept.
        int index = absoluteFilePath.lastIndexOf('/');
        if (index == -1)
            index = absoluteFilePath.lastIndexOf('\\');
        index++;
        this.folderPath = absoluteFilePath.substring(0, index);
        ViewerVariables.setCurrentFolderPath(new Path(this.folderPath));
    }

    public Xml getXml() {
        if (this.data != null)
            return this.data.getXml();
        return null;
    }

    public Data getData() {
        return this.data;
    }

    public PgJvxSrc getModelGeom() {
        // Returns the main model, or null when nothing is stored.
        return (this.loadedModels.isEmpty() ? null : this.loadedModels.get(0));
    }

    public double getMinOfValues() {
        return this.minValueOfCurrentModel;
    }

    public double getMaxOfValues() {
        return this.maxValueOfCurrentModel;
    }

    public List<PgJvxSrc> getModelLoaded() {
        // Returns the live list, not a copy, so callers can change the stored models.
        return this.loadedModels;
    }

    public boolean is3Dmodel() {
        return this.is3DObjModel;
    }

    public boolean isFirstData() {
        return this.isFirstData;
    }

    public boolean isDataLoaded() {
        if ((this.data != null) && (this.data.isDataLoaded()))
            return true;
        return false;
    }
}
